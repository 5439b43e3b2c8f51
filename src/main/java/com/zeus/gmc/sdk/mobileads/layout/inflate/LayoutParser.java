/*
 * Turns a dynamic style JSON document into an immutable tree of NodeInfo objects whose values are
 * ready to apply to views. parse checks the top-level fields and the design size, builds a
 * DesignMetrics from the design size and the screen width, and calls parseNode for each root.
 * parseNode reads one node's attributes, converts design-unit sizes to pixels through toPixels and
 * parseDimenArray, and maps enum codes to platform or flexbox constants. It then recurses through
 * parseChildren. When a ParseContext is supplied, only nodes of its targetType are built, and
 * matches found under non-matching containers are gathered into its collected list instead of the
 * tree. Malformed values raise JSONException or IllegalArgumentException instead of falling back
 * to defaults.
 */
package com.zeus.gmc.sdk.mobileads.layout.inflate;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.exception.VersionNotSupportException;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.NodeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析动态样式数据.
 */
public final class LayoutParser {

    /**
     * Root nodes in layout-array order; parse passes an unmodifiable list, but the constructor
     * keeps whatever list it is given.
     */
    public final List<NodeInfo> nodes;

    public LayoutParser(List<NodeInfo> nodes) {
        this.nodes = nodes;
    }

    /**
     * Parses the children array in order and drops null results, which occur when a ParseContext
     * filters a child out. Returns null when the array is missing or empty; otherwise it returns
     * an unmodifiable list, which is empty if every child was filtered. An element that is not a
     * JSON object makes getJSONObject throw JSONException.
     */
    public static List<NodeInfo> parseChildren(ParseContext parseContext, DesignMetrics metrics,
            JSONObject layoutJson) throws JSONException {
        final JSONArray childrenArray = layoutJson.optJSONArray("children");
        List<NodeInfo> children = null;
        if (childrenArray != null && childrenArray.length() > 0) {
            final int childCount = childrenArray.length();
            for (int i = 0; i < childCount; i++) {
                final JSONObject childLayoutJson = childrenArray.getJSONObject(i);
                NodeInfo child = parseNode(parseContext, metrics, childLayoutJson);
                // The list is created on the first element even when that child is null, so a
                // non-empty array always yields a non-null list.
                if (children == null) {
                    children = new ArrayList<>();
                }
                if (child != null) {
                    children.add(child);
                }
            }
            if (children != null) {
                children = Collections.unmodifiableList(children);
            }
        }
        return children;
    }

    /**
     * Builds one NodeInfo from a node object. A missing type throws JSONException, while most
     * other attributes fall back to defaults. Children are parsed last with the same context and
     * metrics, so the whole subtree shares one scale.
     */
    public static NodeInfo parseNode(ParseContext parseContext, DesignMetrics metrics,
            JSONObject layoutJson) throws JSONException {
        int type = layoutJson.getInt("type");
        // In filtered mode a non-matching node yields null. For a container, parseChildren returns
        // only its matching direct children, because deeper matches are added to collected by the
        // nested calls. Those children are added to collected here so they are not lost along with
        // their discarded parent.
        if (parseContext != null && type != parseContext.targetType) {
            if (NodeInfo.isViewGroup(type)) {
                // 只有容器节点才需要判断其子节点是否返回该类型的节点
                List<NodeInfo> childNodes = parseChildren(parseContext, metrics, layoutJson);
                if (childNodes != null && !childNodes.isEmpty()) {
                    parseContext.collected.addAll(childNodes);
                }
            }
            return null;
        }
        // 0 背景色
        int backgroundColor = parseColor(layoutJson, "backgroundColor");
        // 1 约束属性
        int alignSelf = layoutJson.optInt("alignSelf", 0x1); // 默认值为auto(0x1)
        // JSON codes 0x2 to 0x6 map to 0 through 4, and everything else, including the default
        // 0x1, maps to -1. The result goes to FlexboxLayout.LayoutParams.setAlignSelf, where -1 is
        // the auto value.
        switch (alignSelf) {
            case 0x2:
                alignSelf = 0;
                break;
            case 0x3:
                alignSelf = 1;
                break;
            case 0x4:
                alignSelf = 2;
                break;
            case 0x5:
                alignSelf = 3;
                break;
            case 0x6:
                alignSelf = 4;
                break;
            default:
                alignSelf = -1;
                break;
        }
        float flexShrink;
        {
            // optDouble returns NaN both for an absent key and for a non-numeric value, so both
            // cases give the default shrink of 1. An infinite value becomes positive infinity, and
            // any other double is narrowed to float.
            double flexShrinkDouble = layoutJson.optDouble("flexShrink", Double.NaN);
            if (!Double.isNaN(flexShrinkDouble)) {
                if (Double.isInfinite(flexShrinkDouble)) {
                    flexShrink = Float.POSITIVE_INFINITY;
                } else {
                    flexShrink = (float) flexShrinkDouble;
                }
            } else {
                flexShrink = 1.0f;
            }
        }
        float flexGrow = 0;
        // -1 leaves the flex basis unset; only a positive flex value changes it.
        float flexBasis = -1.0f;
        // When flex is present it replaces flexGrow entirely, and flexShrink is kept. For example,
        // flex 2 gives flexGrow 2 and flexBasis 0, so space is split by grow ratio from a zero
        // basis. Flex 0, NaN or a non-numeric value gives flexGrow 0 and leaves the basis at -1.
        if (layoutJson.has("flex")) {
            // 优先 Flex
            double flex = layoutJson.optDouble("flex", 0.0);
            float flexN = (float) flex;
            if (flexN == 0.0 || Double.isNaN(flex)) {
                flexN = 0;
            } else if (Double.isInfinite(flex)) {
                flexN = Float.POSITIVE_INFINITY;
            }
            if (flexN > 0) {
                // 变为百分比模式
                flexBasis = 0;
            }
            flexGrow = flexN;
        } else {
            double flexGrowDouble = layoutJson.has("flexGrow") ? layoutJson
                    .optDouble("flexGrow", 0.0) : 0.0;
            // Without flex, an absent key, a non-numeric value or NaN all leave flexGrow at 0, and
            // infinity becomes positive infinity.
            if (!Double.isNaN(flexGrowDouble)) {
                if (Double.isInfinite(flexGrowDouble)) {
                    flexGrow = Float.POSITIVE_INFINITY;
                } else {
                    flexGrow = (float) flexGrowDouble;
                }
            }
        }

        // 2 响应触控事件
        int clickAction = layoutJson.optInt("clickAction", 0);

        // 3 独立的控制UI元素
        int visibility = layoutJson.optInt("visibility", 1);
        // Codes 2 and 3 become INVISIBLE and GONE; the default 1 and any other code yield VISIBLE.
        switch (visibility) {
            case 2:
                visibility = View.INVISIBLE;
                break;
            case 3:
                visibility = View.GONE;
                break;
            default:
                visibility = View.VISIBLE;
                break;
        }
        // Four-sided values stay as strings here and are converted to pixels by parseDimenArray
        // only after every attribute has been read.
        String margin = layoutJson.has("margin") ? layoutJson.getString("margin") : null; // 注意有四个值
        String padding = layoutJson.has("padding") ? layoutJson.getString("padding") : null; // 注意有四个值
        String borderRadius = layoutJson.has("borderRadius") ? layoutJson.getString("borderRadius") : null; // 注意有四个值
        int textColor = parseColor(layoutJson, "textColor");

        // 4 文本类样式
        int maxLines = layoutJson.optInt("maxLines", 2);

        // 5 flexLayout
        int flexDirection = layoutJson.optInt("flexDirection", 0x1); // 默认值0x1
        // Codes 0x2 to 0x4 map to 1 through 3, and 0x1 or any unknown code maps to 0. The value
        // goes straight to FlexboxLayout.setFlexDirection.
        switch (flexDirection) {
            case 0x2:
                flexDirection = 1;
                break;
            case 0x3:
                flexDirection = 2;
                break;
            case 0x4:
                flexDirection = 3;
                break;
            default:
                flexDirection = 0;
                break;
        }
        int justifyContent = layoutJson.optInt("justifyContent", 0x1); // 默认值为flex-start(0x1)
        // 0x2 to 0x6 map to 1 through 5, and 0x1 or any unknown code maps to 0.
        switch (justifyContent) {
            case 0x2:
                justifyContent = 1;
                break;
            case 0x3:
                justifyContent = 2;
                break;
            case 0x4:
                justifyContent = 3;
                break;
            case 0x5:
                justifyContent = 4;
                break;
            case 0x6:
                justifyContent = 5;
                break;
            default:
                justifyContent = 0;
                break;
        }
        int alignItems = layoutJson.optInt("alignItems", 0x1); // 默认值为flex-start(0x1)
        // 0x2 to 0x5 map to 1 through 4. There is no 0x6 case here, so 0x6 gives 0 like an unknown
        // code.
        switch (alignItems) {
            case 0x2:
                alignItems = 1;
                break;
            case 0x3:
                alignItems = 2;
                break;
            case 0x4:
                alignItems = 3;
                break;
            case 0x5:
                alignItems = 4;
                break;
            default:
                alignItems = 0;
                break;
        }
        int alignContent = layoutJson.optInt("alignContent", 0x1); // 默认值为flex-start(0x1)
        // Same mapping as justifyContent: 0x2 to 0x6 become 1 through 5, and anything else becomes
        // 0.
        switch (alignContent) {
            case 0x2:
                alignContent = 1;
                break;
            case 0x3:
                alignContent = 2;
                break;
            case 0x4:
                alignContent = 3;
                break;
            case 0x5:
                alignContent = 4;
                break;
            case 0x6:
                alignContent = 5;
                break;
            default:
                alignContent = 0;
                break;
        }
        int flexWrap = layoutJson.optInt("flexWrap", 0x1); // 默认值为nowrap
        // Unlike the other enums, the fallback is not the default's value. 0x1 gives 0 and 0x3
        // gives 2, while 0x2 and any unknown code give 1.
        switch (flexWrap) {
            case 0x1:
                flexWrap = 0;
                break;
            case 0x3:
                flexWrap = 2;
                break;
            default:
                flexWrap = 1;
                break;
        }
        int blurBackground = layoutJson.optInt("blurBackground", 0);
        boolean clipChildren = layoutJson.optBoolean("clipChildren", false); // 默认值false
        // The int cast truncates toward zero, so 5.9 becomes 5; a non-numeric value uses 5.
        int skipTime = (int) layoutJson.optDouble("skipTime", 5); // 默认值5
        // 6、imageView
        int scaleType = layoutJson.optInt("scaleType",
                0x1); // 默认值为CENTER  2 CENTER_INSIDE 3 FIT_CENTER 4 CENTER_CROP 5 FIT_XY
        ImageView.ScaleType imgScaleType;
        // Codes 0x2 to 0x5 pick the listed scale types, and 0x1 or any unknown code picks CENTER,
        // so imgScaleType is never null.
        switch (scaleType) {
            case 0x2:
                imgScaleType = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case 0x3:
                imgScaleType = ImageView.ScaleType.FIT_CENTER;
                break;
            case 0x4:
                imgScaleType = ImageView.ScaleType.CENTER_CROP;
                break;
            case 0x5:
                imgScaleType = ImageView.ScaleType.FIT_XY;
                break;
            default:
                imgScaleType = ImageView.ScaleType.CENTER;
                break;
        }
        // Transparent here means no filter, because the decorator skips setColorFilter for that
        // value.
        int imgColorFilter = parseColor(layoutJson, "colorFilter");

        // 7、parse dimen
        int marginLeft = 0;
        int marginTop = 0;
        int marginRight = 0;
        int marginBottom = 0;
        // Margin and padding arrays are read as left, top, right, bottom. Negatives are allowed,
        // so a margin of "-4" at scale 1 becomes -4 pixels on every side.
        if (margin != null) {
            int[] values = parseDimenArray(margin, metrics);
            marginLeft = values[0];
            marginTop = values[1];
            marginRight = values[2];
            marginBottom = values[3];
        }

        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        if (padding != null) {
            int[] values = parseDimenArray(padding, metrics);
            paddingLeft = values[0];
            paddingTop = values[1];
            paddingRight = values[2];
            paddingBottom = values[3];
        }

        int borderRadiusLeftTop = 0;
        int borderRadiusRightTop = 0;
        int borderRadiusRightBottom = 0;
        int borderRadiusLeftBottom = 0;
        // Radii are read clockwise from the top-left corner; for example, "8 8 0 0" rounds only
        // the top corners.
        if (borderRadius != null) {
            int[] values = parseDimenArray(borderRadius, metrics);
            borderRadiusLeftTop = values[0];
            borderRadiusRightTop = values[1];
            borderRadiusRightBottom = values[2];
            borderRadiusLeftBottom = values[3];
        }
        // 8、size bounds
        int width = -2,
                height = -2,
                minWidth = 0,
                maxWidth = Integer.MAX_VALUE,
                minHeight = 0,
                maxHeight = Integer.MAX_VALUE,
                textSize = 0,
                pWidth = -1,
                pHeight = -1;

        // Width and height accept -1 and -2 as MATCH_PARENT and WRAP_CONTENT, and any other
        // negative throws. If the key holds a non-numeric value, optDouble returns -2, so the size
        // becomes wrap content.
        if (layoutJson.has("width")) {
            double dWidth = layoutJson.optDouble("width", -2);
            width = toPixels(dWidth, metrics, true, false);
        }
        if (layoutJson.has("height")) {
            double dHeight = layoutJson.optDouble("height", -2);
            height = toPixels(dHeight, metrics, true, false);
        }
        // These bounds reject negative values with IllegalArgumentException. Absent keys keep the
        // unscaled defaults, and the decorator treats 0 and Integer.MAX_VALUE as no bound.
        if (layoutJson.has("minWidth")) {
            double dminWidth = layoutJson.optDouble("minWidth", 0);
            minWidth = toPixels(dminWidth, metrics, false, false);
        }
        if (layoutJson.has("maxWidth")) {
            double dmaxWidth = layoutJson.optDouble("maxWidth", Integer.MAX_VALUE);
            maxWidth = toPixels(dmaxWidth, metrics, false, false);
        }
        if (layoutJson.has("minHeight")) {
            double dminHeight = layoutJson.optDouble("minHeight", 0);
            minHeight = toPixels(dminHeight, metrics, false, false);
        }
        if (layoutJson.has("maxHeight")) {
            double dmaxHeight = layoutJson.optDouble("maxHeight", Integer.MAX_VALUE);
            maxHeight = toPixels(dmaxHeight, metrics, false, false);
        }
        // textSize is scaled with the same metrics as layout sizes. The decorator applies it in
        // pixel units only when it is positive.
        if (layoutJson.has("textSize")) {
            double dTextSize = layoutJson.optDouble("textSize", 0);
            textSize = toPixels(dTextSize, metrics, false, false);
        }
        // pWidth and pHeight stay at -1 when absent; an explicit negative value throws, because
        // negatives are not allowed here.
        if (layoutJson.has("pWidth")) {
            double dPWidth = layoutJson.optDouble("pWidth", -1);
            pWidth = toPixels(dPWidth, metrics, false, false);
        }
        if (layoutJson.has("pHeight")) {
            double dPHeight = layoutJson.optDouble("pHeight", -1);
            pHeight = toPixels(dPHeight, metrics, false, false);
        }
        // 最后parse子节点
        List<NodeInfo> children = parseChildren(parseContext, metrics, layoutJson);
        // style defaults to 1 and is passed through unmapped; the decorator hands it to
        // ImagePageView.setPageStyle.
        int style = layoutJson.optInt("style", 1);
        return new NodeInfo(
                type,
                width,
                height,
                minWidth,
                maxWidth,
                minHeight,
                maxHeight,
                marginLeft,
                marginTop,
                marginRight,
                marginBottom,
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom,
                borderRadiusLeftTop,
                borderRadiusRightTop,
                borderRadiusRightBottom,
                borderRadiusLeftBottom,
                backgroundColor,
                alignSelf,
                flexGrow,
                flexShrink,
                flexBasis,
                clickAction,
                visibility,
                textSize,
                textColor,
                maxLines,
                flexDirection,
                flexWrap,
                alignContent,
                alignItems,
                justifyContent,
                clipChildren,
                blurBackground,
                children,
                imgScaleType,
                imgColorFilter,
                skipTime,
                style,
                pWidth,
                pHeight
        );
    }

    /**
     * Converts a design-unit size to whole pixels by multiplying by metrics.scale and rounding up.
     * For example, 10.2 at scale 1.5 is 15.3 and becomes 16; with negatives allowed, -1.2 at scale
     * 1 becomes -1. With specialAuto, exactly -1 and -2 return the layout constants before any
     * scaling. Other negatives throw unless allowed; NaN passes the sign check and returns 0, and
     * positive infinity returns Integer.MAX_VALUE.
     */
    public static int toPixels(double sizeVal, DesignMetrics metrics, boolean specialAuto,
            boolean allowNegative) {
        if (specialAuto) {
            if (sizeVal == -1) {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (sizeVal == -2) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        if (!allowNegative && sizeVal < 0) {
            throw new IllegalArgumentException("sizeVal " + sizeVal + " is not a valid value");
        }
        if (Double.isNaN(sizeVal)) {
            return 0;
        }
        if (Double.isInfinite(sizeVal)) {
            return Integer.MAX_VALUE;
        }
        return (int) (Math.ceil(sizeVal * metrics.scale));
    }

    /**
     * Returns Color.TRANSPARENT for an absent or empty value, so an explicit fully transparent
     * color looks the same as an unset one. Other strings go through Color.parseColor, and any
     * failure is rethrown as IllegalArgumentException carrying the bad string.
     */
    public static int parseColor(JSONObject json, String key) {
        String colorStr = null;
        try {
            colorStr = json.optString(key, null);
            if (TextUtils.isEmpty(colorStr)) {
                return Color.TRANSPARENT;
            }
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            throw new IllegalArgumentException(
                    "color string:" + colorStr + " is not a color", e);
        }
    }

    /**
     * Parses one or four space-separated numbers into four pixel values, allowing negatives. A
     * single number fills all four slots, so "8" at scale 2 gives {16, 16, 16, 16}. Two or three
     * numbers, doubled inner spaces that leave empty pieces, or any piece that is not a number
     * throw IllegalArgumentException.
     */
    public static int[] parseDimenArray(String dimenArrayStr, DesignMetrics metrics) {
        if (TextUtils.isEmpty(dimenArrayStr)) {
            return new int[]{0, 0, 0, 0};
        }
        if (!dimenArrayStr.contains(" ")) {
            double d;
            try {
                d = Double.parseDouble(dimenArrayStr);
            } catch (Exception e) {
                throw new IllegalArgumentException(
                        "number string:" + dimenArrayStr + " is not a number ", e);
            }
            int px = toPixels(d, metrics, false, true);
            return new int[]{px, px, px, px};
        }
        // split drops trailing empty strings, so a value such as "8 " has a single piece and takes
        // the one-number branch.
        String[] numberStrArray = dimenArrayStr.split(" ");
        if (numberStrArray.length == 1) {
            double d;
            try {
                d = Double.parseDouble(numberStrArray[0]);
            } catch (Exception e) {
                throw new IllegalArgumentException(
                        "number string:" + numberStrArray[0] + " is not a number ", e);
            }
            int px = toPixels(d, metrics, false, true);
            return new int[]{px, px, px, px};
        }
        if (numberStrArray.length != 4) {
            throw new IllegalArgumentException(
                    "dimen " + dimenArrayStr + " is not a valid value");
        }
        // num is always 4 here, so the result keeps the order in which the values appear in the
        // string.
        int num = numberStrArray.length;
        int[] result = new int[num];
        for (int i = 0; i < num; i++) {
            String s = numberStrArray[i];
            double d;
            try {
                d = Double.parseDouble(s);
            } catch (Exception e) {
                throw new IllegalArgumentException("number string:" + s + " is not a number ", e);
            }
            result[i] = toPixels(d, metrics, false, true);
        }
        return result;
    }

    /**
     * 解析动态样式数据，创建Layout结构树{@link LayoutParser}.
     *
     * @param context 上下文
     * @param layoutJson 根布局JSON对象
     * @return 解析结果 {@link LayoutParser}
     * @throws JSONException JSONException
     */
    public static LayoutParser parse(Context context, JSONObject layoutJson,
            ParseContext parseContext) throws JSONException {
        // Each top-level check below throws on failure before any node is parsed.
        String dynamicStyleId = layoutJson.getString("dynamicStyleId");
        if (TextUtils.isEmpty(dynamicStyleId)) {
            throw new IllegalArgumentException("dynamicStyleId is empty");
        }
        int styleType = layoutJson.getInt("styleType");
        if (styleType != 1 && styleType != 2) {
            throw new IllegalArgumentException("styleType is invalid");
        }
        JSONObject styleInfoJson = layoutJson.getJSONObject("styleInfo");
        int dsVersion = styleInfoJson.getInt("dsVersion");
        // Versions up to 2 are accepted; newer ones throw VersionNotSupportException instead of
        // IllegalArgumentException.
        if (dsVersion > 2) {
            throw new VersionNotSupportException(
                    String.format("style version %d is not support, current version is %d",
                            dsVersion,
                            2));
        }
        String designSizeStr = styleInfoJson.getString("designSize");
        if (TextUtils.isEmpty(designSizeStr)) {
            throw new IllegalArgumentException("designSize is empty");
        }
        // designSize must be "width,height" with exactly two positive numbers. For example,
        // "360,640" gives 360 and 640, while "360" or "0,640" throws.
        String[] sizes = designSizeStr.split(",");
        if (sizes.length != 2) {
            throw new IllegalArgumentException("designSize is invalid");
        }
        String widthStr = sizes[0];
        String heightStr = sizes[1];
        double[] designSize = new double[2];
        try {
            designSize[0] = Double.parseDouble(widthStr);
            designSize[1] = Double.parseDouble(heightStr);
        } catch (Exception e) {
            throw new IllegalArgumentException("designSize is invalid", e);
        }
        if (designSize[0] <= 0 || designSize[1] <= 0) {
            throw new IllegalArgumentException("designSize is invalid");
        }
        final double designWidth = designSize[0]; // 设计宽度
        final double designHeight = designSize[1]; // 设计高度

        JSONArray layoutArray = styleInfoJson.getJSONArray("layout");
        final int nodeCount = layoutArray.length();
        if (nodeCount == 0) {
            throw new IllegalArgumentException("layout is empty");
        }

        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        // Only the design size and the screen width go into DesignMetrics; its scale is then used
        // by every toPixels call for the tree.
        DesignMetrics metrics = new DesignMetrics(designWidth, designHeight, widthPixels);
        List<NodeInfo> roots = new ArrayList<>(nodeCount);
        for (int i = 0; i < nodeCount; i++) {
            // JSON null entries in the layout array are skipped, so roots can hold fewer than
            // nodeCount entries.
            if (layoutArray.isNull(i)) {
                continue;
            }
            JSONObject nodeJson = layoutArray.getJSONObject(i);
            roots.add(parseNode(parseContext, metrics, nodeJson));
        }
        // Child lists are already unmodifiable from parseChildren, so wrapping the roots makes
        // every list in the tree read-only.
        return new LayoutParser(Collections.unmodifiableList(roots));
    }

}
