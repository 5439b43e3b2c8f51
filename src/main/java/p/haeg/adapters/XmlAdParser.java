package p.haeg.adapters;

import android.text.Html;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.Strings;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlAdParser {

	/**
	 * Extracts CDATA section content from an ad response string, with HTML unescaping if needed
	 * @param adResponse The raw ad response string
	 * @return The extracted and processed content, or the input string if not applicable
	 */
	public static String parseContent(@Nullable String adResponse) {
		String s = extractContent(adResponse);
		return unescapeXml(s);
	}

	@Nullable
	public static String extractSection(@NonNull String adMarkup, boolean isTns) {
		String section = isTns ?
				extractBetween(adMarkup, "<tns:Ad>", "</tns:Ad>") : adMarkup;
		// The CDATA end is searched in its escaped form "]]&gt;". A literal "]]>" at the end is
		// not removed by extractBetween and is handled below.
		section = extractBetween(section, "<![CDATA[", "]]&gt;");
		if (section.endsWith("]]>")) {
			section = Strings.substringTrimEnd(3, 0, section);
		}
		return section;
	}

	@NonNull
	public static String extractBetween(@NonNull String string, @NonNull String after, @NonNull String before) {
		String result = string.trim();
		// If the trimmed string does not start with after, it is returned trimmed and otherwise
		// unchanged. If before is absent, everything after the prefix is kept. E.g. " <a>x</a> "
		// with "<a>" and "</a>" gives "x".
		if (result.length() > 0 && result.startsWith(after)) {
			result = result.substring(after.length());
			int index = result.indexOf(before);
			if (index != -1 && index <= result.length()) {
				result = result.substring(0, index);
			}
		}
		return result;
	}

	public static String extractContent(@Nullable String adMarkup) {
		// Null or empty input is returned as it is.
		if (TextUtils.isEmpty(adMarkup)) {
			return adMarkup;
		}
		// Only markup that begins exactly with "<tns:Response" is treated as a tns envelope.
		boolean isTns = adMarkup.startsWith("<tns:Response");
		adMarkup = extractSection(adMarkup, isTns);
		if (isTns) {
			adMarkup = Html.fromHtml(adMarkup).toString();
		}
		// Content not starting with "<" is taken as still escaped and unescaped here. parseContent
		// then unescapes it once more.
		if (!adMarkup.startsWith("<")) {
			adMarkup = unescapeXml(adMarkup);
		}
		return adMarkup;
	}


	/**
	 * Unescapes HTML entities in the given string
	 * @param xml The XML string to unescape
	 * @return The unescaped XML string
	 */
	public static String unescapeXml(String xml) {
		// "&amp;" is replaced after "&lt;" and "&gt;", so "&amp;lt;" becomes "&lt;", not "<"; each
		// call decodes one level.
		return xml
				.replace("&lt;", "<")
				.replace("&gt;", ">")
				.replace("&amp;", "&")
				.replace("&quot;", "\"")
				.replace("&apos;", "'");
	}


	/**
	 * Unescapes HTML entities in the given string
	 * @param xml The XML string to unescape
	 * @return The unescaped XML string
	 */
	public static String unescapeHtml(String xml) {
		// Here "&amp;" is decoded before "&gt;", so "&amp;gt;" becomes ">", while unescapeXml
		// gives "&gt;".
		return xml
				.replace("&lt;", "<")
				.replace("&amp;", "&")
				.replace("&gt;", ">")
				.replace("&quot;", "\"")
				.replace("&apos;", "'");
	}

	/**
	 * Parses XML content and extracts URLs from text nodes using streaming parser
	 * @param adResponse The raw ad response string to parse
	 * @return Set of unique URLs found in the XML content
	 */
	@NonNull
	public static Set<String> parseUrls(@Nullable String adResponse) throws XmlPullParserException, IOException {
		Set<String> urls = new HashSet<>();

		if (TextUtils.isEmpty(adResponse)) {
			return urls;
		}

		// Extract the main content if it's wrapped in tns:Ad
		if (adResponse.indexOf("<tns:Ad>") > -1) {
			// Only responses containing "<tns:Ad>" are unwrapped first; others are parsed as
			// given.
			adResponse = extractContent(adResponse);
		}

		// Use streaming XML parser to process all elements
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(adResponse));

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.TEXT) {
				String text = parser.getText();
				// Skip if text is null, empty, or only whitespace characters
				if (text != null && !text.trim().isEmpty()) {
					String trimmedText = text.trim();
					// Check if the entire text content is a valid URL
					if (URLUtil.isValidUrl(trimmedText)) {
						urls.add(trimmedText);
					} else if (trimmedText.contains("&")) {
						// Decode HTML entities before extracting URLs
						collectUrls(Html.fromHtml(trimmedText).toString(), urls);
					} else {
						collectUrls(trimmedText, urls);
					}
				}
			}
			try {
				eventType = parser.next();
			} catch (Exception e) {
				// A parse error ends the loop, so URLs found so far are still returned. Errors
				// from the factory or setInput still throw.
				SdkLogger.logException(e);
				eventType = XmlPullParser.END_DOCUMENT;
			}
		}

		return urls;
	}

	public static void collectUrls (String trimmedText, Set<String> urls ) {
		// A NullPointerException while matching is ignored; URLs added before it stay in the set.
		try {
			final Matcher matcher = AdapterManager.defaultInstance().getSplPattern().matcher(trimmedText);
			while (matcher.find()) {
				urls.add(matcher.group());
			}
		} catch (NullPointerException ignored) {}
	}

}
