/*
 * Holds one card's display, link, app and recommendation data as a serializable bean, with nested
 * WidgetLan, Content and ExtendData beans for localized names, per-item entries and extra
 * attributes. Card equality and hashing run over the same 29 fields. isSameForRecommendCard and
 * notValidForRecommendCard look only at the product, download, mlVersion and preview fields. The
 * only mutators are plain setters, which store values unchecked, so any field may be null or zero
 * until filled. Every method wraps its body in a MethodRecorder.i call and a matching
 * MethodRecorder.o call with the same number, including on each early return.
 */
package com.mi.globalminusscreen.service.operation.bean;

import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.repository.response.Tags;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Declares no constructor, so only the implicit no-argument one exists and every field starts at
 * null or 0; a fresh card therefore has widgetStatus 0, which matches neither status constant.
 */
@SuppressWarnings("unused")
public class Card implements Serializable {
    // online
    public static final int STATUS_ONLINE = 1;
    // offline
    public static final int STATUS_OFFLINE = 2;
    /**
     * A fixed id stops Java serialization from deriving one from the class shape, so previously
     * serialized cards still load after compatible field additions; changing this number makes
     * them fail to deserialize.
     */
    private static final long serialVersionUID = 1230113465095757779L;

    /**
     * equals and hashCode skip ten of the fields below: mlVersion, lightPreviewUrl, typeTag,
     * title, darkPreviewUrl, tags, alias, impressionTracking, clickTracking and extendData. Two
     * cards that differ only in those fields compare equal.
     */
    private String cwId;
    private int widgetSize;
    private int widgetStyle;
    private String icon;
    private String name;
    private String bgColor;
    private int gradientAngle;
    private String bgImage;
    private String summery;
    private String fontColor;
    private String deepLink;
    private String appLink;
    private String detailUrl;
    private String linkPkg;
    private String offlineImage;
    private String offlineDetailUrl;
    /**
     * Read by isOffline, where only 2 counts as offline, so both an unset 0 and STATUS_ONLINE 1
     * read as not offline.
     */
    private int widgetStatus;
    /**
     * Compared in equals through List equality, which tests each element with the identity
     * equality Content inherits from Object. Two cards holding separately built but
     * field-identical Content lists are therefore unequal.
     */
    private List<Content> contents;
    private String appName;
    private String appPkgName;
    private int appVerCode;
    private String wdId;
    private String providerName;
    private int style;
    /**
     * WidgetLan equality and hash use only globalAppName, so Card equality ignores differences in
     * the other three WidgetLan fields.
     */
    private WidgetLan widgetLan;
    private String mlId;
    private String productId;
    private String downUrl;
    /**
     * Outside equals and hashCode but compared in isSameForRecommendCard, so a changed version
     * alone keeps equals true while that check turns false.
     */
    private int mlVersion;
    private String lightPreviewUrl;
    private String typeTag;
    private String title;
    private String darkPreviewUrl;

    /**
     * List of Tags from the picker response package; it is not part of equality, hashing or
     * toString.
     */
    private List<Tags> tags;
    private String key;
    private String alias;
    private String impressionTracking;
    private String clickTracking;
    /**
     * This is Card.ExtendData, which holds name2, fontColor2, isDpa, source and dpa, not the
     * smaller Content.ExtendData used by Content.
     */
    private ExtendData extendData;

    /**
     * getClass is used rather than instanceof, so an instance of a Card subclass never equals a
     * plain Card, even with identical fields, and the relation stays symmetric.
     */
    @Override
    public boolean equals(Object obj) {
        // Any early return added to this method must also call MethodRecorder.o(13077) before it
        // returns, like the two below, or the i call is left without its o.
        MethodRecorder.i(13077);
        if (this == obj) {
            MethodRecorder.o(13077);
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            MethodRecorder.o(13077);
            return false;
        }
        Card card = (Card) obj;
        // The six int comparisons come first, so a primitive mismatch ends the && chain before any
        // string or list is compared. Objects.equals treats two nulls as equal: two cards with key
        // null and all else equal give true, while key null against "k" gives false.
        boolean result = widgetSize == card.widgetSize
                && widgetStyle == card.widgetStyle
                && gradientAngle == card.gradientAngle
                && widgetStatus == card.widgetStatus
                && appVerCode == card.appVerCode
                && style == card.style
                && Objects.equals(cwId, card.cwId)
                && Objects.equals(icon, card.icon)
                && Objects.equals(name, card.name)
                && Objects.equals(bgColor, card.bgColor)
                && Objects.equals(bgImage, card.bgImage)
                && Objects.equals(summery, card.summery)
                && Objects.equals(fontColor, card.fontColor)
                && Objects.equals(deepLink, card.deepLink)
                && Objects.equals(appLink, card.appLink)
                && Objects.equals(detailUrl, card.detailUrl)
                && Objects.equals(linkPkg, card.linkPkg)
                && Objects.equals(offlineImage, card.offlineImage)
                && Objects.equals(offlineDetailUrl, card.offlineDetailUrl)
                && Objects.equals(contents, card.contents)
                && Objects.equals(appName, card.appName)
                && Objects.equals(appPkgName, card.appPkgName)
                && Objects.equals(wdId, card.wdId)
                && Objects.equals(providerName, card.providerName)
                && Objects.equals(widgetLan, card.widgetLan)
                && Objects.equals(mlId, card.mlId)
                && Objects.equals(productId, card.productId)
                && Objects.equals(downUrl, card.downUrl)
                && Objects.equals(key, card.key);
        MethodRecorder.o(13077);
        return result;
    }

    /**
     * Hashes exactly the 29 fields that equals compares, so equal cards get equal hashes. Every
     * one of those fields is mutable, so a setter call on a card already stored in a HashSet or
     * used as a HashMap key leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        MethodRecorder.i(13078);
        // Objects.hash boxes the six int fields and builds a varargs array on each call, and a
        // null field contributes 0 to the result.
        int i = Objects.hash(cwId,
                widgetSize,
                widgetStyle,
                icon,
                name,
                bgColor,
                gradientAngle,
                bgImage,
                summery,
                fontColor,
                deepLink,
                appLink,
                detailUrl,
                linkPkg,
                offlineImage,
                offlineDetailUrl,
                widgetStatus,
                contents,
                appName,
                appPkgName,
                appVerCode,
                wdId,
                providerName,
                style,
                widgetLan,
                mlId,
                productId,
                downUrl,
                key);
        MethodRecorder.o(13078);
        return i;
    }

    /**
     * Returns true when any of productId, downUrl, darkPreviewUrl or lightPreviewUrl is null or
     * empty, since TextUtils.isEmpty treats both alike. For example, productId "p1", downUrl "u",
     * dark "d" and light "" give true. The || chain stops at the first empty field.
     */
    public boolean notValidForRecommendCard() {
        MethodRecorder.i(13079);
        boolean result = TextUtils.isEmpty(getProductId())
                || TextUtils.isEmpty(getDownUrl())
                || TextUtils.isEmpty(getDarkPreviewUrl())
                || TextUtils.isEmpty(getLightPreviewUrl());
        MethodRecorder.o(13079);
        return result;
    }

    /**
     * Compares only the recommendation fields: four strings with null-tolerant Objects.equals plus
     * mlVersion by value. A null argument gives false. Unlike equals, it does not check the class.
     * For example, two cards with the same productId, URLs and previews but mlVersion 3 and 4 are
     * not the same.
     */
    public boolean isSameForRecommendCard(Card card) {
        MethodRecorder.i(13080);
        if (card == null) {
            MethodRecorder.o(13080);
            return false;
        }
        // The reads go through the getters, so each getter's own recorder pair also runs.
        // mlVersion is the exception, read straight from this object's field and compared with the
        // argument's getter.
        boolean result = Objects.equals(getProductId(), card.getProductId())
                && Objects.equals(getDownUrl(), card.getDownUrl())
                && mlVersion == card.getMlVersion()
                && Objects.equals(getDarkPreviewUrl(), card.getDarkPreviewUrl())
                && Objects.equals(getLightPreviewUrl(), card.getLightPreviewUrl());
        MethodRecorder.o(13080);
        return result;
    }

    /**
     * alias is left out of equals, hashCode and toString, so setting it never changes how a card
     * compares or prints.
     */
    public String getAlias() {
        MethodRecorder.i(12999);
        String str = alias;
        MethodRecorder.o(12999);
        return str;
    }

    public void setAlias(String aliasValue) {
        MethodRecorder.i(13000);
        alias = aliasValue;
        MethodRecorder.o(13000);
    }

    public String getAppLink() {
        MethodRecorder.i(13033);
        String str = appLink;
        MethodRecorder.o(13033);
        return str;
    }

    public void setAppLink(String str) {
        MethodRecorder.i(13034);
        appLink = str;
        MethodRecorder.o(13034);
    }

    public String getAppName() {
        MethodRecorder.i(13047);
        String str = appName;
        MethodRecorder.o(13047);
        return str;
    }

    public void setAppName(String str) {
        MethodRecorder.i(13048);
        appName = str;
        MethodRecorder.o(13048);
    }

    public String getAppPkgName() {
        MethodRecorder.i(13049);
        String str = appPkgName;
        MethodRecorder.o(13049);
        return str;
    }

    public void setAppPkgName(String str) {
        MethodRecorder.i(13050);
        appPkgName = str;
        MethodRecorder.o(13050);
    }

    public int getAppVerCode() {
        MethodRecorder.i(13051);
        int i = appVerCode;
        MethodRecorder.o(13051);
        return i;
    }

    public void setAppVerCode(int i) {
        MethodRecorder.i(13052);
        appVerCode = i;
        MethodRecorder.o(13052);
    }

    public String getBgColor() {
        MethodRecorder.i(13021);
        String str = bgColor;
        MethodRecorder.o(13021);
        return str;
    }

    public void setBgColor(String str) {
        MethodRecorder.i(13022);
        bgColor = str;
        MethodRecorder.o(13022);
    }

    public String getBgImage() {
        MethodRecorder.i(13025);
        String str = bgImage;
        MethodRecorder.o(13025);
        return str;
    }

    public void setBgImage(String str) {
        MethodRecorder.i(13026);
        bgImage = str;
        MethodRecorder.o(13026);
    }

    /**
     * Card-level click tracking string, separate from the one each Content carries; neither one
     * takes part in Card equality.
     */
    public String getClickTracking() {
        MethodRecorder.i(13009);
        String str = clickTracking;
        MethodRecorder.o(13009);
        return str;
    }

    public void setClickTracking(String str) {
        MethodRecorder.i(13010);
        clickTracking = str;
        MethodRecorder.o(13010);
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing items through the result
     * changes this card's equality, hash and toString.
     */
    public List<Content> getContents() {
        MethodRecorder.i(13043);
        List<Content> list = contents;
        MethodRecorder.o(13043);
        return list;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list show through
     * this card.
     */
    public void setContents(List<Content> list) {
        MethodRecorder.i(13044);
        contents = list;
        MethodRecorder.o(13044);
    }

    public String getCwId() {
        MethodRecorder.i(13011);
        String str = cwId;
        MethodRecorder.o(13011);
        return str;
    }

    public void setCwId(String str) {
        MethodRecorder.i(13012);
        cwId = str;
        MethodRecorder.o(13012);
    }

    /**
     * One of the four fields notValidForRecommendCard requires and one of the five
     * isSameForRecommendCard compares, yet it is outside equals.
     */
    public String getDarkPreviewUrl() {
        MethodRecorder.i(13071);
        String str = darkPreviewUrl;
        MethodRecorder.o(13071);
        return str;
    }

    public void setDarkPreviewUrl(String darkPreviewUrl2) {
        MethodRecorder.i(13072);
        darkPreviewUrl = darkPreviewUrl2;
        MethodRecorder.o(13072);
    }

    public String getDeepLink() {
        MethodRecorder.i(13031);
        String str = deepLink;
        MethodRecorder.o(13031);
        return str;
    }

    public void setDeepLink(String str) {
        MethodRecorder.i(13032);
        deepLink = str;
        MethodRecorder.o(13032);
    }

    public String getDetailUrl() {
        MethodRecorder.i(13045);
        String str = detailUrl;
        MethodRecorder.o(13045);
        return str;
    }

    public void setDetailUrl(String str) {
        MethodRecorder.i(13046);
        detailUrl = str;
        MethodRecorder.o(13046);
    }

    /**
     * downUrl and productId are the only two fields that equals, hashCode and both recommendation
     * checks all use.
     */
    public String getDownUrl() {
        MethodRecorder.i(13065);
        String str = downUrl;
        MethodRecorder.o(13065);
        return str;
    }

    public void setDownUrl(String str) {
        MethodRecorder.i(13066);
        downUrl = str;
        MethodRecorder.o(13066);
    }

    public ExtendData getExtendData() {
        MethodRecorder.i(13005);
        ExtendData extendData2 = extendData;
        MethodRecorder.o(13005);
        return extendData2;
    }

    public void setExtendData(ExtendData extendData2) {
        MethodRecorder.i(13006);
        extendData = extendData2;
        MethodRecorder.o(13006);
    }

    public String getFontColor() {
        MethodRecorder.i(13029);
        String str = fontColor;
        MethodRecorder.o(13029);
        return str;
    }

    public void setFontColor(String str) {
        MethodRecorder.i(13030);
        fontColor = str;
        MethodRecorder.o(13030);
    }

    public int getGradientAngle() {
        MethodRecorder.i(13023);
        int i = gradientAngle;
        MethodRecorder.o(13023);
        return i;
    }

    public void setGradientAngle(int i) {
        MethodRecorder.i(13024);
        gradientAngle = i;
        MethodRecorder.o(13024);
    }

    public String getIcon() {
        MethodRecorder.i(13017);
        String str = icon;
        MethodRecorder.o(13017);
        return str;
    }

    public void setIcon(String str) {
        MethodRecorder.i(13018);
        icon = str;
        MethodRecorder.o(13018);
    }

    public String getImpressionTracking() {
        MethodRecorder.i(13007);
        String str = impressionTracking;
        MethodRecorder.o(13007);
        return str;
    }

    public void setImpressionTracking(String str) {
        MethodRecorder.i(13008);
        impressionTracking = str;
        MethodRecorder.o(13008);
    }

    /**
     * key counts in equals and hashCode but is absent from toString, so two cards that print
     * identically can still be unequal because of their keys.
     */
    public String getKey() {
        MethodRecorder.i(13003);
        String str = key;
        MethodRecorder.o(13003);
        return str;
    }

    public void setKey(String str) {
        MethodRecorder.i(13004);
        key = str;
        MethodRecorder.o(13004);
    }

    public String getLightPreviewUrl() {
        MethodRecorder.i(13069);
        String str = lightPreviewUrl;
        MethodRecorder.o(13069);
        return str;
    }

    public void setLightPreviewUrl(String lightPreviewUrl2) {
        MethodRecorder.i(13070);
        lightPreviewUrl = lightPreviewUrl2;
        MethodRecorder.o(13070);
    }

    public String getLinkPkg() {
        MethodRecorder.i(13035);
        String str = linkPkg;
        MethodRecorder.o(13035);
        return str;
    }

    public void setLinkPkg(String str) {
        MethodRecorder.i(13036);
        linkPkg = str;
        MethodRecorder.o(13036);
    }

    public String getMlId() {
        MethodRecorder.i(13059);
        String str = mlId;
        MethodRecorder.o(13059);
        return str;
    }

    public void setMlId(String str) {
        MethodRecorder.i(13060);
        mlId = str;
        MethodRecorder.o(13060);
    }

    public int getMlVersion() {
        MethodRecorder.i(13061);
        int i = mlVersion;
        MethodRecorder.o(13061);
        return i;
    }

    public void setMlVersion(int i) {
        MethodRecorder.i(13062);
        mlVersion = i;
        MethodRecorder.o(13062);
    }

    public String getName() {
        MethodRecorder.i(13019);
        String str = name;
        MethodRecorder.o(13019);
        return str;
    }

    public void setName(String str) {
        MethodRecorder.i(13020);
        name = str;
        MethodRecorder.o(13020);
    }

    public String getOfflineDetailUrl() {
        MethodRecorder.i(13039);
        String str = offlineDetailUrl;
        MethodRecorder.o(13039);
        return str;
    }

    public void setOfflineDetailUrl(String str) {
        MethodRecorder.i(13040);
        offlineDetailUrl = str;
        MethodRecorder.o(13040);
    }

    public String getOfflineImage() {
        MethodRecorder.i(13037);
        String str = offlineImage;
        MethodRecorder.o(13037);
        return str;
    }

    public void setOfflineImage(String str) {
        MethodRecorder.i(13038);
        offlineImage = str;
        MethodRecorder.o(13038);
    }

    public String getProductId() {
        MethodRecorder.i(13063);
        String str = productId;
        MethodRecorder.o(13063);
        return str;
    }

    public void setProductId(String str) {
        MethodRecorder.i(13064);
        productId = str;
        MethodRecorder.o(13064);
    }

    public String getProviderName() {
        MethodRecorder.i(13055);
        String str = providerName;
        MethodRecorder.o(13055);
        return str;
    }

    public void setProviderName(String str) {
        MethodRecorder.i(13056);
        providerName = str;
        MethodRecorder.o(13056);
    }

    public int getStyle() {
        MethodRecorder.i(13057);
        int i = style;
        MethodRecorder.o(13057);
        return i;
    }

    public void setStyle(int i) {
        MethodRecorder.i(13058);
        style = i;
        MethodRecorder.o(13058);
    }

    public String getSummery() {
        MethodRecorder.i(13027);
        String str = summery;
        MethodRecorder.o(13027);
        return str;
    }

    public void setSummery(String str) {
        MethodRecorder.i(13028);
        summery = str;
        MethodRecorder.o(13028);
    }

    /**
     * Returns the stored tags list directly, so changes made through it affect this card.
     */
    public List<Tags> getTags() {
        MethodRecorder.i(13001);
        List<Tags> list = tags;
        MethodRecorder.o(13001);
        return list;
    }

    public void setTags(List<Tags> list) {
        MethodRecorder.i(13002);
        tags = list;
        MethodRecorder.o(13002);
    }

    public String getTitle() {
        MethodRecorder.i(13073);
        String str = title;
        MethodRecorder.o(13073);
        return str;
    }

    public void setTitle(String title2) {
        MethodRecorder.i(13074);
        title = title2;
        MethodRecorder.o(13074);
    }

    /**
     * typeTag and title appear in toString but not in equals, so they show up in logs without
     * affecting comparisons.
     */
    public String getTypeTag() {
        MethodRecorder.i(13067);
        String str = typeTag;
        MethodRecorder.o(13067);
        return str;
    }

    public void setTypeTag(String str) {
        MethodRecorder.i(13068);
        typeTag = str;
        MethodRecorder.o(13068);
    }

    public String getWdId() {
        MethodRecorder.i(13053);
        String str = wdId;
        MethodRecorder.o(13053);
        return str;
    }

    public void setWdId(String str) {
        MethodRecorder.i(13054);
        wdId = str;
        MethodRecorder.o(13054);
    }

    public WidgetLan getWidgetLan() {
        MethodRecorder.i(13075);
        WidgetLan widgetLan2 = widgetLan;
        MethodRecorder.o(13075);
        return widgetLan2;
    }

    public void setWidgetLan(WidgetLan widgetLan2) {
        MethodRecorder.i(13076);
        widgetLan = widgetLan2;
        MethodRecorder.o(13076);
    }

    public int getWidgetSize() {
        MethodRecorder.i(13013);
        int i = widgetSize;
        MethodRecorder.o(13013);
        return i;
    }

    public void setWidgetSize(int i) {
        MethodRecorder.i(13014);
        widgetSize = i;
        MethodRecorder.o(13014);
    }

    public int getWidgetStatus() {
        MethodRecorder.i(13041);
        int i = widgetStatus;
        MethodRecorder.o(13041);
        return i;
    }

    public void setWidgetStatus(int i) {
        MethodRecorder.i(13042);
        widgetStatus = i;
        MethodRecorder.o(13042);
    }

    public int getWidgetStyle() {
        MethodRecorder.i(13015);
        int i = widgetStyle;
        MethodRecorder.o(13015);
        return i;
    }

    public void setWidgetStyle(int i) {
        MethodRecorder.i(13016);
        widgetStyle = i;
        MethodRecorder.o(13016);
    }

    /**
     * True only when widgetStatus is 2, the STATUS_OFFLINE value. An unset card (0) and
     * STATUS_ONLINE (1) both give false, and so would any other number.
     */
    public boolean isOffline() {
        MethodRecorder.i(13081);
        boolean z = widgetStatus == 2;
        MethodRecorder.o(13081);
        return z;
    }

    /**
     * Builds a one-line dump with string fields wrapped in single quotes and numbers bare; a null
     * string prints as 'null'. It omits icon, bgColor, gradientAngle, bgImage, fontColor,
     * offlineImage, mlVersion, tags, key, alias, both tracking fields and extendData. For example,
     * cwId "a1" with widgetSize 2 starts as Card{cwId='a1', widgetSize=2.
     */
    @Override
    public String toString() {
        MethodRecorder.i(13082);
        StringBuilder sb = new StringBuilder();
        sb.append("Card{cwId='");
        sb.append(cwId);
        sb.append('\'');
        sb.append(", widgetSize=");
        sb.append(widgetSize);
        sb.append(", widgetStyle=");
        sb.append(widgetStyle);
        sb.append(", name='");
        sb.append(name);
        sb.append('\'');
        sb.append(", summery='");
        sb.append(summery);
        sb.append('\'');
        sb.append(", deepLink='");
        sb.append(deepLink);
        sb.append('\'');
        sb.append(", appLink='");
        sb.append(appLink);
        sb.append('\'');
        sb.append(", detailUrl='");
        sb.append(detailUrl);
        sb.append('\'');
        sb.append(", linkPkg='");
        sb.append(linkPkg);
        sb.append('\'');
        sb.append(", offlineDetailUrl='");
        sb.append(offlineDetailUrl);
        sb.append('\'');
        sb.append(", widgetStatus=");
        sb.append(widgetStatus);
        sb.append(", contents=");
        // The list prints through List.toString, and Content and WidgetLan do not override
        // toString, so their entries show as the class name and hash rather than their fields.
        sb.append(contents);
        sb.append(", appName='");
        sb.append(appName);
        sb.append('\'');
        sb.append(", appPkgName='");
        sb.append(appPkgName);
        sb.append('\'');
        sb.append(", appVerCode=");
        sb.append(appVerCode);
        sb.append(", wdId='");
        sb.append(wdId);
        sb.append('\'');
        sb.append(", providerName='");
        sb.append(providerName);
        sb.append('\'');
        sb.append(", style=");
        sb.append(style);
        sb.append(", widgetLan=");
        sb.append(widgetLan);
        sb.append(", mlId='");
        sb.append(mlId);
        sb.append('\'');
        sb.append(", productId='");
        sb.append(productId);
        sb.append('\'');
        sb.append(", downUrl='");
        sb.append(downUrl);
        sb.append('\'');
        sb.append(", typeTag='");
        sb.append(typeTag);
        sb.append('\'');
        sb.append(", lightPreviewUrl='");
        sb.append(lightPreviewUrl);
        sb.append('\'');
        sb.append(", title='");
        sb.append(title);
        sb.append('\'');
        sb.append(", darkPreviewUrl='");
        sb.append(darkPreviewUrl);
        sb.append('\'');
        sb.append('}');
        String sb2 = sb.toString();
        MethodRecorder.o(13082);
        return sb2;
    }

    /**
     * Holds a global name, a global app name and light and dark model URLs. The class is final, so
     * the getClass check in equals acts as an exact-type test.
     */
    public static final class WidgetLan implements Serializable {

        /**
         * Fixed for the same reason as Card's id, so serialized WidgetLan values stay readable
         * after compatible changes.
         */
        private static final long serialVersionUID = 3110314967383842320L;

        private String globalName;
        private String globalAppName;
        private String lightModelUrl;
        private String darkModelUrl;

        // Only globalAppName takes part in equality
        @Override
        public boolean equals(Object obj) {
            MethodRecorder.i(13120);
            if (this == obj) {
                MethodRecorder.o(13120);
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                MethodRecorder.o(13120);
                return false;
            }
            // Null on both sides counts as equal, so two WidgetLan values that both lack
            // globalAppName match each other whatever their names and URLs.
            boolean equals = Objects.equals(globalAppName, ((WidgetLan) obj).globalAppName);
            MethodRecorder.o(13120);
            return equals;
        }

        @Override
        public int hashCode() {
            MethodRecorder.i(13121);
            // Hashes only the field that equals uses, keeping equal values at equal hashes. With a
            // null globalAppName, Objects.hash of that one element gives 31, not 0.
            int hash = Objects.hash(globalAppName);
            MethodRecorder.o(13121);
            return hash;
        }

        public String getDarkModelUrl() {
            MethodRecorder.i(13118);
            String str = darkModelUrl;
            MethodRecorder.o(13118);
            return str;
        }

        public void setDarkModelUrl(String str) {
            MethodRecorder.i(13119);
            darkModelUrl = str;
            MethodRecorder.o(13119);
        }

        public String getGlobalAppName() {
            MethodRecorder.i(13114);
            String str = globalAppName;
            MethodRecorder.o(13114);
            return str;
        }

        public void setGlobalAppName(String str) {
            MethodRecorder.i(13115);
            globalAppName = str;
            MethodRecorder.o(13115);
        }

        public String getGlobalName() {
            MethodRecorder.i(13112);
            String str = globalName;
            MethodRecorder.o(13112);
            return str;
        }

        public void setGlobalName(String str) {
            MethodRecorder.i(13113);
            globalName = str;
            MethodRecorder.o(13113);
        }

        public String getLightModelUrl() {
            MethodRecorder.i(13116);
            String str = lightModelUrl;
            MethodRecorder.o(13116);
            return str;
        }

        public void setLightModelUrl(String str) {
            MethodRecorder.i(13117);
            lightModelUrl = str;
            MethodRecorder.o(13117);
        }

    }

    /**
     * One item in a card's contents list, with its own name, icon, links, package and tracking
     * strings. It does not override equals, hashCode or toString, so it compares by instance and
     * prints as class name plus hash.
     */
    @SuppressWarnings("unused")
    public static class Content implements Serializable {

        private static final long serialVersionUID = -8604067037577135684L;

        private String name;
        private String icon;
        private String summery;
        private String deepLink;
        private String fontColor;
        private String appLink;
        private String pkg;
        private String detailUrl;

        private String impressionTracking;
        private String clickTracking;
        /**
         * Inside Content, the simple name ExtendData resolves to the nested Content.ExtendData, so
         * this field holds only orientPkg and cannot hold a Card.ExtendData.
         */
        private ExtendData extendData;

        public String getAppLink() {
            MethodRecorder.i(13095);
            String str = appLink;
            MethodRecorder.o(13095);
            return str;
        }

        public void setAppLink(String str) {
            MethodRecorder.i(13096);
            appLink = str;
            MethodRecorder.o(13096);
        }

        public String getClickTracking() {
            MethodRecorder.i(13101);
            String str = clickTracking;
            MethodRecorder.o(13101);
            return str;
        }

        public void setClickTracking(String str) {
            MethodRecorder.i(13102);
            clickTracking = str;
            MethodRecorder.o(13102);
        }

        // Falls back to a formatted string resource with the position when no name is set
        public String getContentDescription(int position) {
            MethodRecorder.i(13105);
            // Empty means null or zero length. For example, a null name with position 3 formats
            // the card_position_description resource with 3, while a name of "Sports" is returned
            // as it is and position is ignored. The string comes through
            // PAApplication.getInstance, and String.format runs in the default locale.
            String description = TextUtils.isEmpty(name)
                    ? String.format(PAApplication.getInstance().getString(R.string.card_position_description), Integer.valueOf(position)) : name;
            MethodRecorder.o(13105);
            return description;
        }

        public String getDeepLink() {
            MethodRecorder.i(13093);
            String str = deepLink;
            MethodRecorder.o(13093);
            return str;
        }

        public void setDeepLink(String str) {
            MethodRecorder.i(13094);
            deepLink = str;
            MethodRecorder.o(13094);
        }

        public String getDetailUrl() {
            MethodRecorder.i(13097);
            String str = detailUrl;
            MethodRecorder.o(13097);
            return str;
        }

        public void setDetailUrl(String str) {
            MethodRecorder.i(13098);
            detailUrl = str;
            MethodRecorder.o(13098);
        }

        public ExtendData getExtendData() {
            MethodRecorder.i(13103);
            ExtendData extendData2 = extendData;
            MethodRecorder.o(13103);
            return extendData2;
        }

        public void setExtendData(ExtendData extendData2) {
            MethodRecorder.i(13104);
            extendData = extendData2;
            MethodRecorder.o(13104);
        }

        public String getFontColor() {
            MethodRecorder.i(13089);
            String str = fontColor;
            MethodRecorder.o(13089);
            return str;
        }

        public void setFontColor(String str) {
            MethodRecorder.i(13090);
            fontColor = str;
            MethodRecorder.o(13090);
        }

        public String getIcon() {
            MethodRecorder.i(13085);
            String str = icon;
            MethodRecorder.o(13085);
            return str;
        }

        public void setIcon(String str) {
            MethodRecorder.i(13086);
            icon = str;
            MethodRecorder.o(13086);
        }

        public String getImpressionTracking() {
            MethodRecorder.i(13099);
            String str = impressionTracking;
            MethodRecorder.o(13099);
            return str;
        }

        public void setImpressionTracking(String str) {
            MethodRecorder.i(13100);
            impressionTracking = str;
            MethodRecorder.o(13100);
        }

        //子内容名称
        public String getName() {
            MethodRecorder.i(13083);
            String str = name;
            MethodRecorder.o(13083);
            return str;
        }

        public void setName(String str) {
            MethodRecorder.i(13084);
            name = str;
            MethodRecorder.o(13084);
        }

        public String getPkg() {
            MethodRecorder.i(13091);
            String str = pkg;
            MethodRecorder.o(13091);
            return str;
        }

        public void setPkg(String str) {
            MethodRecorder.i(13092);
            pkg = str;
            MethodRecorder.o(13092);
        }

        public String getSummery() {
            MethodRecorder.i(13087);
            String str = summery;
            MethodRecorder.o(13087);
            return str;
        }

        public void setSummery(String str) {
            MethodRecorder.i(13088);
            summery = str;
            MethodRecorder.o(13088);
        }

        /**
         * Carries only orientPkg and declares no serialVersionUID, unlike the other beans here, so
         * Java derives one from the class shape. Any member change then stops previously
         * serialized instances from loading.
         */
        public static class ExtendData implements Serializable {
            private String orientPkg;

            public String getOrientPkg() {
                MethodRecorder.i(13188);
                String str = orientPkg;
                MethodRecorder.o(13188);
                return str;
            }

            public void setOrientPkg(String str) {
                MethodRecorder.i(13189);
                orientPkg = str;
                MethodRecorder.o(13189);
            }
        }

    }

    /**
     * Extra attributes attached to a Card: a second name and font colour, the isDpa int, a source
     * string and a dpa value of type ZenteNexExtendDpaData.
     */
    @SuppressWarnings("unused")
    public static class ExtendData implements Serializable {
        /**
         * Fixed so serialized ExtendData values stay readable after compatible field changes.
         */
        private static final long serialVersionUID = 5103561903644381853L;

        //second name
        private String name2;
        private String fontColor2;
        /**
         * Kept as an int rather than a boolean, and nothing in this class limits which values it
         * holds.
         */
        private int isDpa;
        /**
         * Stored raw and possibly null or empty; only getSource substitutes a default when it is
         * read.
         */
        private String source;
        private ZenteNexExtendDpaData dpa;

        public ZenteNexExtendDpaData getDpa() {
            MethodRecorder.i(13186);
            ZenteNexExtendDpaData zenteNexExtendDpaData = dpa;
            MethodRecorder.o(13186);
            return zenteNexExtendDpaData;
        }

        public void setDpa(ZenteNexExtendDpaData zenteNexExtendDpaData) {
            MethodRecorder.i(13187);
            dpa = zenteNexExtendDpaData;
            MethodRecorder.o(13187);
        }

        public String getFontColor2() {
            MethodRecorder.i(13180);
            String str = fontColor2;
            MethodRecorder.o(13180);
            return str;
        }

        public void setFontColor2(String str) {
            MethodRecorder.i(13181);
            fontColor2 = str;
            MethodRecorder.o(13181);
        }

        public int getIsDpa() {
            MethodRecorder.i(13182);
            int i = isDpa;
            MethodRecorder.o(13182);
            return i;
        }

        public void setIsDpa(int i) {
            MethodRecorder.i(13183);
            isDpa = i;
            MethodRecorder.o(13183);
        }

        public String getName2() {
            MethodRecorder.i(13178);
            String str = name2;
            MethodRecorder.o(13178);
            return str;
        }

        public void setName2(String str) {
            MethodRecorder.i(13179);
            name2 = str;
            MethodRecorder.o(13179);
        }

        /**
         * Never returns null or empty. For example, source null or "" yields "unknown" and "feed"
         * yields "feed". Because setSource stores the raw value, reading back after setSource("")
         * gives "unknown", not "".
         */
        public String getSource() {
            MethodRecorder.i(13184);
            String str = !TextUtils.isEmpty(source) ? source : "unknown";
            MethodRecorder.o(13184);
            return str;
        }

        public void setSource(String str) {
            MethodRecorder.i(13185);
            source = str;
            MethodRecorder.o(13185);
        }
    }

}
