/*
 * Drives the help screen's two PDF download buttons and checks the toast, the saved file and the
 * chooser intent that each download starts, then checks the failure paths. download resets the
 * recorded toasts, clicks the button and waits until a toast appears, then returns its text. The
 * success test compares each saved file byte for byte with the stub server's copy. It then reopens
 * the screen to see that the open buttons now show.
 */
package com.evrolia.simsbio;

import static com.evrolia.simsbio.AppRun.await;
import static com.evrolia.simsbio.AppRun.dialogText;
import static com.evrolia.simsbio.AppRun.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The help PDFs, from HomePage's button. */
@RunWith(RobolectricTestRunner.class)
public class HelpPageTest extends AppTest {

	/**
	 * Resetting the toast record first stops a toast from an earlier download from ending this
	 * wait.
	 */
	private String download(HelpPage help, int button) {
		ShadowToast.reset();
		help.findViewById(button).performClick();
		await("download", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void bothDownloadsSaveTheFileAndOfferToOpenIt() throws Exception {
		HelpPage help = AppRun.open(home, R.id.homepage_help_bt);
		// Neither open button shows before any download, so their later appearance follows from
		// the saved files.
		assertFalse(shown(help, R.id.DS_Open_Iv));
		assertFalse(shown(help, R.id.UM_Open_Iv));
		// Each pair gives the name saved under the support folder and the name of the stub
		// server's file that it must equal.
		String[][] pdfs = {{"suport.pdf", "SIMS_suport.pdf"}, {"Usermanual.pdf", "SIMS_Usermanual.pdf"}};
		int[] buttons = {R.id.DS_download_Iv, R.id.UM_download_Iv};
		for (int i = 0; i < 2; i++) {
			assertEquals("Downloaded PDf Successfully", download(help, buttons[i]));
			File saved = new File(Environment.getExternalStorageDirectory(), "SIMSNW/Support/" + pdfs[i][0]);
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server", pdfs[i][1])), Files.readAllBytes(saved.toPath()));
			// Each successful download starts a chooser that wraps a view intent for the saved
			// PDF, addressed through the app's content provider URI.
			Intent chooser = shadowOf(help).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("content://com.evrolia.simsbio.provider/support/" + pdfs[i][0], view.getData().toString());
			assertEquals("application/pdf", view.getType());
		}
		HelpPage again = AppRun.open(home, R.id.homepage_help_bt);
		assertTrue(shown(again, R.id.DS_Open_Iv));
		assertTrue(shown(again, R.id.UM_Open_Iv));
	}

	@Test
	public void failedDownloadAndNoNetworkSaySo() {
		HelpPage help = AppRun.open(home, R.id.homepage_help_bt);
		// With the server stopped, the download request fails and the screen shows the failure
		// toast.
		run.server.stop();
		assertEquals("Download Fail, Please try again!!", download(help, R.id.UM_download_Iv));
		ConnectivityManager cm = (ConnectivityManager) help.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Without a network the screen shows a dialog instead of a toast, so this click is read
		// directly rather than through download's toast wait.
		help.findViewById(R.id.DS_download_Iv).performClick();
		assertEquals("Network not Available, Please try Again later!!", dialogText(R.id.message_textView));
	}
}
