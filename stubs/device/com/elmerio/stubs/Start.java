/*
 * The start: stands in for the phone. Robolectric starts the launcher activity PlayContest, then
 * commands are read one a line from standard input (see the README); the main looper keeps running
 * between them, so replies print as they arrive. Run it with stubs/start.sh.
 */
package com.elmerio.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elmerio.PlayContest.PlayContest;
import com.elmerio.social.ParseManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Start {

	private static final String END = "\u0000end";
	private static final Pattern WORD = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)");

	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	private volatile long lastOutput = System.currentTimeMillis();
	private int logShown;
	private long ticks;
	private int toastsShown;
	private List<String> links = new ArrayList<>();
	private NetworkInfo network;
	private boolean away;
	private final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(failure -> failure.getException().printStackTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				lastOutput = System.currentTimeMillis();
				out.write(b);
			}
		}, true));
		final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null; ) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add(END);
		});
		reader.setDaemon(true);
		reader.start();
		// A device named by PLAYCONTEST_DEVICE_ID keeps the app's data between starts, as a phone does.
		String named = System.getenv("PLAYCONTEST_DEVICE_ID");
		String device = named != null ? named : Long.toHexString(new Random().nextLong());
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
		Path kept = Paths.get("target", "devices", device), appData = RuntimeEnvironment.getApplication().getDataDir().toPath();
		if (named != null && Files.isDirectory(kept)) {
			copy(kept, appData);
		}
		Phone.setUp(RuntimeEnvironment.getApplication());
		// What the analytics service announces shows, as the phone's log would.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getStringExtra("event") != null) {
					System.out.println("SensorService event: " + intent.getStringExtra("event"));
				}
			}
		}, new IntentFilter("com.evtaria.SensorService"), Context.RECEIVER_NOT_EXPORTED);
		screens.push(Robolectric.buildActivity(PlayContest.class).setup());
		System.out.println("started " + PlayContest.class.getName());
		while (true) {
			String line = lines.poll(50, TimeUnit.MILLISECONDS);
			runCatching(50);
			if (line == null) {
				continue;
			}
			if (line.equals(END) || line.trim().equals("quit")) {
				break;
			}
			if (line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				command(line.trim());
			} catch (Throwable e) {
				System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
			}
			runCatching(50);
		}
		while (System.currentTimeMillis() - lastOutput < 3000) {
			runCatching(100);
		}
		for (ActivityController<? extends Activity> screen : screens) {
			screen.pause().stop();
		}
		if (named != null) {
			copy(appData, kept);
		}
		System.out.flush();
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** As run, printing what a crashed task threw instead of stopping. */
	private void runCatching(long millis) throws Exception {
		try {
			run(millis);
		} catch (RuntimeException e) {
			System.out.println("crash: " + e);
		}
	}

	/** Runs the main looper for that many milliseconds, real and Robolectric time, and opens started screens. */
	private void run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() == null) {
					// Another app takes the screen; `back` returns to this one.
					System.out.println("phone <- " + next.getAction() + " " + next.getData() + " " + next.getType());
					if (!away) {
						screens.peek().pause();
						away = true;
					}
					continue;
				}
				@SuppressWarnings("unchecked")
				Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				screens.push(Robolectric.buildActivity(screen, next).setup());
				System.out.println("opened " + screen.getSimpleName());
			}
			Intent started;
			while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				// The phone creates a started service once, then hands it each start.
				@SuppressWarnings("unchecked")
				Class<? extends Service> service = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
				if (!services.containsKey(service)) {
					services.put(service, Robolectric.buildService(service, started).create());
					System.out.println("service " + service.getSimpleName() + " created");
				}
				services.get(service).withIntent(started).startCommand(0, services.size());
			}
			if (ShadowToast.shownToastCount() > toastsShown) {
				toastsShown = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			if (++ticks % 25 == 0) {
				PushDelivery.deliver(RuntimeEnvironment.getApplication(), ParseManager.m_sInstallationObjectID);
			}
			while (screens.size() > 1 && screens.peek().get().isFinishing()) {
				Activity done = screens.pop().pause().stop().destroy().get();
				try {
					shadowOf(screens.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				} catch (RuntimeException notForResult) {
					// It was not started for a result.
				}
			}
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	private void command(String line) throws Exception {
		List<String> words = new ArrayList<>();
		Matcher m = WORD.matcher(line);
		while (m.find()) {
			words.add(m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2));
		}
		String name = words.get(0);
		Activity top = screens.peek().get();
		switch (name) {
		case "set":
			String value = line.substring(line.indexOf(words.get(1)) + words.get(1).length()).trim();
			GameStandIn.data.put(words.get(1), value.startsWith("\"") ? (String) new JSONTokener(value).nextValue() : value);
			return;
		case "write":
			// The game writes a file into its writable path: write NAME "text"
			Files.write(Paths.get(RuntimeEnvironment.getApplication().getFilesDir().getPath(), words.get(1)), words.get(2).getBytes(StandardCharsets.UTF_8));
			return;
		case "log":
			// What ParseManager has logged since the last `log`.
			List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("ParseManager");
			for (ShadowLog.LogItem item : logged.subList(logShown, logged.size())) {
				System.out.println("log: " + item.msg);
			}
			logShown = logged.size();
			return;
		case "page":
			WebView webView = WebPages.find(top.getWindow().getDecorView());
			if (webView == null) {
				System.out.println("no web page on " + top.getClass().getSimpleName());
			} else {
				links = WebPages.page(webView, System.out);
			}
			return;
		case "open":
			WebView shown = WebPages.find(top.getWindow().getDecorView());
			WebPages.open(shown, links.get(Integer.parseInt(words.get(1)) - 1), System.out);
			return;
		case "video":
			// The phone's player plays the video to its end: video end
			VideoView video = WebPages.find(top.getWindow().getDecorView(), VideoView.class);
			shadowOf(video).getOnCompletionListener().onCompletion(null);
			return;
		case "network":
			// The phone's connection: network off|on
			ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (network == null) {
				network = connectivity.getActiveNetworkInfo();
			}
			shadowOf(connectivity).setActiveNetworkInfo(words.get(1).equals("off") ? null : network);
			return;
		case "screen":
			System.out.println("screen " + top.getClass().getSimpleName());
			for (String text : texts(top.getWindow().getDecorView(), new ArrayList<>())) {
				System.out.println("  " + text);
			}
			return;
		case "tap":
			String text = line.substring(4).trim();
			if (!tap(top.getWindow().getDecorView(), text)) {
				System.out.println("nothing shows " + text);
			}
			return;
		case "back":
			if (away) {
				away = false;
				screens.peek().resume();
			} else {
				top.onBackPressed();
			}
			return;
		case "broadcast":
			Intent intent = new Intent(words.get(1));
			for (String word : words.subList(2, words.size())) {
				String key = word.substring(0, word.indexOf('=')), extra = word.substring(word.indexOf('=') + 1);
				if (key.equals("data")) {
					intent.setData(Uri.parse(extra));
				} else {
					intent.putExtra(key, extra);
				}
			}
			RuntimeEnvironment.getApplication().sendBroadcast(intent);
			return;
		case "wait":
			run((long) (Double.parseDouble(words.get(1)) * 1000));
			return;
		default:
			call(name, words.subList(1, words.size()));
		}
	}

	/** Calls the game's public static method: of ParseManager or PlayContest, or Class.NAME of com.elmerio.PlayContest. */
	private void call(String name, List<String> args) throws Exception {
		List<Class<?>> owners = new ArrayList<>();
		if (name.contains(".")) {
			owners.add(Class.forName("com.elmerio.PlayContest." + name.substring(0, name.indexOf('.'))));
			name = name.substring(name.indexOf('.') + 1);
		} else {
			owners.add(ParseManager.class);
			owners.add(PlayContest.class);
		}
		for (Class<?> owner : owners) {
			for (Method method : owner.getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
					Object[] values = new Object[args.size()];
					for (int i = 0; i < values.length; i++) {
						values[i] = convert(args.get(i), method.getParameterTypes()[i]);
					}
					Object result = method.invoke(null, values);
					if (method.getReturnType() != void.class) {
						System.out.println("-> " + result);
					}
					return;
				}
			}
		}
		System.out.println("no method " + name + " with " + args.size() + " arguments");
	}

	private static Object convert(String value, Class<?> type) {
		if (value.equals("null") && !type.isPrimitive()) return null;
		if (type == int.class || type == Integer.class) return Integer.parseInt(value);
		if (type == long.class || type == Long.class) return Long.parseLong(value);
		if (type == float.class || type == Float.class) return Float.parseFloat(value);
		if (type == double.class || type == Double.class) return Double.parseDouble(value);
		if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(value);
		if (type == String[].class) return value.isEmpty() ? new String[0] : value.split(",");
		return value;
	}

	/** The texts a view shows, list rows included (from the list's adapter, as the phone would draw them). */
	private static List<String> texts(View view, List<String> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, (ViewGroup) view);
				found.add("row " + i + (row.getBackground() != null ? " (marked)" : "") + ": " + String.join(" | ", texts(row, new ArrayList<>())));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), found);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			found.add((view.isClickable() ? "[" : "") + ((TextView) view).getText() + (view.isClickable() ? "]" : ""));
		}
		return found;
	}

	/** Clicks the view, tab or list row that shows the text. */
	private static boolean tap(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (texts(row, new ArrayList<>()).stream().anyMatch(t -> t.replaceAll("^\\[|\\]$", "").equals(text))) {
					return list.performItemClick(row, i, list.getItemIdAtPosition(i));
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		} else if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.isClickable()) {
					return v.performClick();
				}
			}
		}
		return false;
	}
}
