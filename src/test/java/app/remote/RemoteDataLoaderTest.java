/*
 * Runs RemoteDataLoader and HttpRequester against a local HttpServer that answers every request
 * with the text in answer and records the raw query string. Each test sets answer to a JSON body,
 * calls one fetch method with the server's URL and checks the parsed objects. Together the tests
 * fix that parsing stops at the first missing key while keeping what it had already read, and that
 * an unreachable server still yields an AdConfig with default values.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.altelor.bridalsuitphotoeditor.MediaItem;
import com.altelor.bridalsuitphotoeditor.ShareInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataLoaderTest {
	HttpServer server;
	String url;
	String answer;
	String query;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which is read back into url below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Stored so that getRequestSendsParametersInQuery can check how the parameters were
			// encoded on the wire.
			query = exchange.getRequestURI().getRawQuery();
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			// The length passed is the byte count of the UTF-8 body, not its character count.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	AdConfig adConfig(String result) {
		// Wraps the given fields in the success/result envelope that fetchAdConfig reads.
		answer = "{\"success\":1,\"result\":{" + result + "}}";
		return new RemoteDataLoader().fetchAdConfig("pkg", url);
	}

	static final String ADMOB = "\"admob_app_id\":\"app\",\"admob_banner\":\"banner\",\"admob_inter\":\"inter\",";
	static final String FLAGS = "\"return_ads\":true,\"auto_inter\":true,\"splash_ads\":true";

	@Test
	public void adConfigActiveOneFillsAdMobIds() {
		// With active_ads 1 the AdMob ids are read from the body.
		AdConfig config = adConfig("\"active_ads\":1," + ADMOB + "\"startapp_pub_id\":\"pub\",\"startapp_app_id\":\"sa\"," + FLAGS);
		assertEquals(1, config.getActiveAds());
		assertEquals("app", config.getAdmobAppId());
		assertEquals("banner", config.getAdmobBanner());
		assertEquals("inter", config.getAdmobInter());
	}

	@Test
	public void adConfigOtherActiveLeavesAdMobIdsNullAndReadsStartApp() {
		AdConfig config = adConfig("\"active_ads\":2," + ADMOB + "\"startapp_pub_id\":\"pub\",\"startapp_app_id\":\"sa\"," + FLAGS);
		assertEquals(2, config.getActiveAds());
		// With active_ads 2 the AdMob ids stay null even though the body carries them.
		assertNull(config.getAdmobAppId());
		assertNull(config.getAdmobBanner());
		assertEquals("pub", config.getStartappPubId());
		assertEquals("sa", config.getStartappAppId());
		assertTrue(config.getReturnAds() && config.getAutoInter() && config.getSplashAds());
	}

	@Test
	public void adConfigMissingKeyLeavesLaterFieldsAtDefaults() {
		// The body lacks the AdMob keys and startapp_app_id. startapp_pub_id is still read, but
		// startapp_app_id stays null and the three flags stay false although present, so reading
		// stopped at the first missing key.
		AdConfig config = adConfig("\"active_ads\":2,\"startapp_pub_id\":\"pub\"," + FLAGS);
		assertEquals("pub", config.getStartappPubId());
		assertNull(config.getStartappAppId());
		assertFalse(config.getReturnAds() || config.getAutoInter() || config.getSplashAds());
	}

	@Test
	public void adConfigWithoutServerIsDefault() {
		// Stopping the server before the call makes the connection fail. The loader must still
		// return an AdConfig with active_ads 0, null ids and false flags.
		server.stop(0);
		AdConfig config = new RemoteDataLoader().fetchAdConfig("pkg", url);
		assertEquals(0, config.getActiveAds());
		assertNull(config.getStartappPubId());
		assertFalse(config.getReturnAds());
	}

	@Test
	public void framesKeepTheirNameAndPath() {
		answer = "{\"success\":1,\"frames\":[{\"frame_id\":\"7\",\"frame_name\":\"f.png\",\"frame_path\":\"http://host/f.png\"}]}";
		// The activity is built but not set up; it only gives the loader a Context.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		List<ShareInfo> frames = new RemoteDataLoader(activity).fetchFrames("pkg", url);
		assertEquals(1, frames.size());
		assertEquals("f.png", frames.get(0).getName());
		assertEquals("http://host/f.png", frames.get(0).getPath());
	}

	@Test
	public void appsKeepEntriesBeforeOneLackingAKey() {
		// The second entry lacks app_url. Only the first entry is kept, and the third is dropped
		// too although it is complete.
		answer = "{\"success\":1,\"result\":[{\"app_image\":\"i1\",\"app_url\":\"u1\",\"app_name\":\"n1\"},"
				+ "{\"app_image\":\"i2\",\"app_name\":\"n2\"},{\"app_image\":\"i3\",\"app_url\":\"u3\",\"app_name\":\"n3\"}]}";
		ArrayList<MediaItem> apps = new RemoteDataLoader().fetchApps("3", url, "pkg");
		assertEquals(1, apps.size());
		assertEquals("i1", apps.get(0).getThumbPath());
		assertEquals("u1", apps.get(0).getFilePath());
		assertEquals("n1", apps.get(0).getTitle());
	}

	@Test
	public void getRequestSendsParametersInQuery() {
		answer = "ok";
		List<NameValuePair> params = Arrays.<NameValuePair>asList(
				new BasicNameValuePair("no_apps", "2"), new BasicNameValuePair("package_name", "a b"));
		ServerResponse response = new HttpRequester().request(url, HttpRequester.HTTP_GET, params);
		// Parameters are joined with & in list order, and the space in "a b" is form-encoded as +.
		assertEquals("no_apps=2&package_name=a+b", query);
		assertEquals("ok", response.getBody());
	}
}
