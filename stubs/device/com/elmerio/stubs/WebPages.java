/*
 * Stand-in for the WebView's renderer (WebViews load nothing under Robolectric): it fetches the page
 * last loaded in a WebView, lists its links and performs the page's own calls to the app's
 * JavaScript interfaces (`Name.method('text')` written in its script, outside its functions). A
 * `javascript:name()` load performs the calls in that function of the page last shown. Links are
 * followed with open, as a tap on them would.
 */
package com.elmerio.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebPages {

	private static final Pattern FUNCTION = Pattern.compile("function\\s+(\\w+)\\s*\\([^)]*\\)\\s*\\{([^}]*)\\}");
	/**
	 * Only calls with no argument or one single-quoted string are matched, whereas a WebView runs
	 * any JavaScript.
	 */
	private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\(\\s*(?:'((?:[^'\\\\]|\\\\.)*)')?\\s*\\)");
	private static final Pattern LINK = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL);
	private static final Map<WebView, String> shown = new WeakHashMap<>();

	private WebPages() {
	}

	/** The first WebView in the view tree, or null. */
	public static WebView find(View view) {
		return find(view, WebView.class);
	}

	/** The first view of that type in the view tree, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Shows the page last loaded in the WebView: prints its links, performs its calls; returns the links. */
	public static List<String> page(WebView webView, PrintStream out) throws Exception {
		List<String> links = new ArrayList<>();
		String url = shadowOf(webView).getLastLoadedUrl();
		if (url == null) {
			out.println("no page loaded");
			return links;
		}
		if (url.startsWith("javascript:")) {
			// Arguments in the address are dropped, so the named function's calls run as written
			// in the page.
			String name = url.substring("javascript:".length()).replaceAll("\\(.*", "");
			Matcher function = FUNCTION.matcher(shown.getOrDefault(webView, ""));
			while (function.find()) {
				if (function.group(1).equals(name)) {
					perform(webView, function.group(2), out);
				}
			}
			return links;
		}
		String html;
		// The stand-in servers speak plain HTTP, so a secure page is fetched from them as such.
		// A WebView escapes the spaces of an address it loads.
		try (InputStream in = new URL(url.replaceFirst("^https://", "http://").replace(" ", "%20")).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		shown.put(webView, html);
		out.println("page " + url);
		Matcher link = LINK.matcher(html);
		while (link.find()) {
			links.add(link.group(1));
			out.println("  link " + links.size() + ": " + link.group(2).replaceAll("<[^>]*>", "").trim() + " -> " + link.group(1));
		}
		perform(webView, FUNCTION.matcher(html).replaceAll(""), out);
		if (shadowOf(webView).getWebViewClient() != null) {
			shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		}
		return links;
	}

	/** The user follows a link: the WebView's client may take it, else the WebView loads it. */
	public static void open(WebView webView, String url, PrintStream out) {
		out.println("open " + url);
		if (shadowOf(webView).getWebViewClient() == null || !shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
			webView.loadUrl(url);
		}
	}

	private static void perform(WebView webView, String script, PrintStream out) throws Exception {
		Matcher call = CALL.matcher(script);
		while (call.find()) {
			Object bridge = shadowOf(webView).getJavascriptInterface(call.group(1));
			String argument = call.group(3) == null ? null : call.group(3).replaceAll("\\\\(.)", "$1");
			for (Method method : bridge == null ? new Method[0] : bridge.getClass().getMethods()) {
				if (method.getName().equals(call.group(2)) && method.isAnnotationPresent(JavascriptInterface.class)
						&& method.getParameterCount() == (argument == null ? 0 : 1)) {
					out.println("page -> " + call.group(1) + "." + call.group(2) + "(" + (argument == null ? "" : argument) + ")");
					method.invoke(bridge, argument == null ? new Object[0] : new Object[] {argument});
				}
			}
		}
	}
}
