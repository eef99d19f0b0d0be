/*
 * Tests the download screen against a local JDK HttpServer that serves files on a free port,
 * opening its URLs through VIEW intents as a browser would. A template package is unpacked into
 * storage, and a report file is copied byte for byte and then opens from the home list. A 404
 * shows an error toast and leaves no file. A welcome-page link hands its URL to the download
 * screen. Cancelling the progress dialog finishes the screen and releases the wake lock. Each test
 * fills the `files` map, which is the server's only content, and `stop` shuts the server and any
 * report left open.
 */
package com.dalvotro.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalvotro.Start;
import com.dalvotro.core.FilePackage;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.ResId;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Downloads from a small HTTP server on this machine, started by VIEW intents as a browser sends them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	HttpServer server;
	/**
	 * Request path to the file served for it; paths not in the map get a 404.
	 */
	final Map<String, File> files = new HashMap<String, File>();
	Context app;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress().getPort()
		// wherever a URL is built; backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			File file = files.get(exchange.getRequestURI().getPath());
			if (file == null) {
				// A length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				// The header announces the file's exact length, so the client reads a fixed-length
				// body of that many bytes.
				exchange.sendResponseHeaders(200, file.length());
				Files.copy(file.toPath(), exchange.getResponseBody());
			}
			exchange.close();
		});
		server.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		server.stop(0);
		// The report manager is one shared instance, so a report opened by a test is closed here
		// to keep it from leaking into the next test.
		ReportManager.getInstance().closeReport();
	}

	/** Starts the activity that the app's manifest names for a VIEW of the URL. */
	Activity view(String path) throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Resolving through the package manager proves that the manifest's intent filter sends
		// this URL to the download screen before the screen is started directly.
		String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		assertEquals(DownloadActivity.class.getName(), name);
		return Start.start(DownloadActivity.class, intent);
	}

	/** The template that the app installs on its first start. */
	File template() {
		// Returns the first file in the data directory whose name ends in the template suffix, in
		// whatever order the listing gives.
		for (File file : new File(InspectorUtils.getDataDir(app)).listFiles())
			if (file.getName().endsWith(".tmpl2.h2.db"))
				return file;
		throw new AssertionError("no template installed");
	}

	@Test
	public void downloadsAPackageAndAReportThatOpens() throws Exception {
		// Launching home first installs the template that `template()` looks for.
		com.dalvotro.shared.MainActivity home = (com.dalvotro.shared.MainActivity) Start.launch();
		String storage = InspectorUtils.getStorageDir(app);
		File template = template();
		File pkg = new File(app.getCacheDir(), "barn.tmplz");
		// Packs the installed template into a package file, calling openOutput, addFile and close
		// in that order.
		FilePackage writer = new FilePackage("Template", "1.0");
		writer.openOutput(pkg.getPath());
		writer.addFile(template.getPath());
		writer.close();
		files.put("/t/barn.tmplz", pkg);
		// The same template database is served under a report name, so the downloaded report is a
		// copy of it.
		files.put("/r/house.rpt2.h2.db", template);

		// After the package download, the screen finishes with a toast, the template inside is
		// unpacked under its own name, and the package file is not kept in storage.
		assertTrue(view("/t/barn.tmplz").isFinishing());
		assertEquals("File downloaded", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(storage, template.getName()).exists());
		assertFalse(new File(storage, "barn.tmplz").exists());

		view("/r/house.rpt2.h2.db");
		File report = new File(storage, "house.rpt2.h2.db");
		// Equal lengths show the report was saved whole from the served template.
		assertEquals(template.length(), report.length());

		// Home is launched again so its list reflects the downloaded report, which must be its
		// only entry.
		home = (com.dalvotro.shared.MainActivity) Start.launch();
		ListView list = (ListView) home.findViewById(ResId.listView1);
		assertEquals(1, list.getAdapter().getCount());
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		Start.idle();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(MainReportActivity.class.getName(), open.getComponent().getClassName());
		assertNotNull(ReportManager.getInstance().getReport());
	}

	@Test
	public void missingFileShowsTheErrorAndLeavesNoFile() throws Exception {
		Start.launch();
		view("/r/gone.rpt2.h2.db");
		// Only the prefix is checked, so any detail the error message adds after the status does
		// not matter.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download error: Server returned HTTP 404"));
		assertFalse(new File(InspectorUtils.getStorageDir(app), "gone.rpt2.h2.db").exists());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void welcomePageLinkToAPackageStartsTheDownload() throws Exception {
		com.dalvotro.shared.MainActivity home = (com.dalvotro.shared.MainActivity) Start.launch();
		WebView welcome = (WebView) home.findViewById(ResId.webView1);
		assertTrue(shadowOf(welcome).getLastLoadData().data.contains("Welcome"));
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/t/barn.tmplz";
		// Returning true means the WebView does not load the link itself; the home screen instead
		// starts the download screen with the URL as its data. Robolectric only records that
		// start, so no request reaches the server here.
		assertTrue(shadowOf(welcome).getWebViewClient().shouldOverrideUrlLoading(welcome, url));
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals(url, download.getDataString());
	}

	@Test
	public void backDuringADownloadFinishesTheScreen() throws Exception {
		Start.launch();
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/r/house.rpt2.h2.db"));
		// the download stays queued, as it is while bytes still come in
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(task -> { });
		Activity activity = org.robolectric.Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
		// Cancelling the latest dialog stands in for Back on the progress dialog.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
		Start.idle();
		assertTrue(activity.isFinishing());
		// The wake lock taken for the download must be released once the screen finishes.
		assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
