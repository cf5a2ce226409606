/*
 * Covers the settings tab's buttons, the about screen, CSV export and import, the account screen
 * and AesCipher, all under Robolectric with native graphics so bitmap pixels can be read. Work the
 * app runs on its own threads is waited for with await, which alternates real sleeps with idling
 * the main looper. takeMessage builds on await to read and close the confirm dialog that export,
 * import and failed intents end with. The about test fetches its product list from a local
 * HttpServer, and the export test reads and rewrites the CSV file on external storage.
 */
package com.ea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ea.TestSupport;
import com.ea.ad.AppWallActivity;
import com.ea.storage.DBHelper;
import com.ea.stub.ConfigServer;
import com.ea.utility.AesCipher;
import com.ea.utility.EAMap;
import com.ea.utility.TextConverter;
import com.ea.wrapper.AdapterHelper;
import com.ea.wrapper.ApplicationWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/** Idles the main looper until the condition holds (the code's own threads run for real). */
	private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Tries at most 300 rounds of 20 ms, about six seconds. The condition is then evaluated
		// once more so the caller can assert on its final value.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return condition.getAsBoolean();
	}

	/** Waits for a confirm dialog, returns its message and closes it with its first button. */
	private static String takeMessage() throws InterruptedException {
		// Waits until the latest dialog is showing and has a message view, which separates a
		// confirm dialog from other dialogs.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.eaf_confirm_dialog_message) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(R.id.eaf_confirm_dialog_message)).getText().toString();
		dialog.findViewById(R.id.eaf_btn_dialog_confirm).performClick();
		ShadowLooper.idleMainLooper();
		// The message doubles as the failure text, so a dialog that stays open reports what it
		// said.
		assertFalse(message, dialog.isShowing());
		return message;
	}

	private static Intent next(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void settingsButtonsStartTheirIntents() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Parallel arrays: clicking buttons[i] must start screens[i].
		int[] buttons = { R.id.btnOpenWall, R.id.btnAboutApp, R.id.btnExportData, R.id.btnChGesture };
		Class<?>[] screens = { AppWallActivity.class, AboutActivity.class, ExportImportActivity.class,
				GestureSettingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
		}
		// The market button starts an ACTION_VIEW intent whose data is a market-scheme link to the
		// app's own page.
		main.findViewById(R.id.btnMarketApp).performClick();
		Intent market = next(main);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.ea.view", market.getDataString());

		// the account tip: "联系我们" opens the mail chooser, the other button only closes
		main.findViewById(R.id.actTip).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.eaf_btn_dialog_confirm)).performClick();
		// The confirm button wraps an ACTION_SEND mail intent in a chooser, with the mail intent
		// carried in EXTRA_INTENT.
		Intent chooser = next(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		main.findViewById(R.id.actTip).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.eaf_btn_dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel only closes the dialog and starts nothing.
		assertNull(next(main));

		// no app opens market links
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, Robolectric throws when no activity resolves the intent, and
		// the app answers with a dialog instead of a started intent.
		main.findViewById(R.id.btnMarketApp).performClick();
		assertNull(next(main));
		assertEquals("没有找到相关的应用市场", takeMessage());
	}

	@Test
	public void aboutShowsTheStubProductsThreeToARowWithoutItsOwn() throws Exception {
		// Starts an HttpServer over the files under stubs/cdn. Stopping it in finally keeps a
		// failed assertion from leaving the port bound for later tests.
		HttpServer server = ConfigServer.start(new File("stubs/cdn"));
		try {
			AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
			assertEquals("V 1.6", ((TextView) about.findViewById(R.id.text_version)).getText().toString());
			TableLayout table = (TableLayout) about.findViewById(R.id.table_products);
			// The product table fills only after the fetch, so await waits for its first row.
			assertTrue(await(() -> table.getChildCount() > 0));
			assertEquals(View.VISIBLE, about.findViewById(R.id.layout_legoid_market).getVisibility());
			// Four products at three to a row give two rows, the first full and the second holding
			// one.
			assertEquals(2, table.getChildCount());
			assertEquals(3, ((TableRow) table.getChildAt(0)).getChildCount());
			List<String> names = new ArrayList<>();
			for (int r = 0; r < 2; r++) {
				TableRow row = (TableRow) table.getChildAt(r);
				for (int c = 0; c < row.getChildCount(); c++) {
					names.add(((TextView) row.getChildAt(c).findViewById(R.id.product_name)).getText().toString());
				}
			}
			assertEquals("[番茄计时, 天气小窗, 单词卡片, 步行记录]", names.toString());

			// the icon comes from the stub (solid 0xE5533D), the tap opens the product's url
			View first = ((TableRow) table.getChildAt(0)).getChildAt(0);
			ImageView icon = (ImageView) first.findViewById(R.id.product_icon);
			// The icon loads after its row appears, so await polls until it is a BitmapDrawable
			// whose pixel at 24,24 is that colour with full alpha.
			assertTrue(await(() -> icon.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 24) == 0xFFE5533D));
			first.findViewById(R.id.product_item).performClick();
			assertEquals("market://details?id=com.example.tomato", next(about).getDataString());

			about.findViewById(R.id.button_market).performClick();
			assertEquals("market://details?id=com.ea.view", next(about).getDataString());
			about.findViewById(R.id.button_feedback).performClick();
			assertEquals(Intent.ACTION_CHOOSER, next(about).getAction());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aboutHidesTheHeaderWhenTheFetchFails() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		View header = about.findViewById(R.id.layout_legoid_market);
		// Without the server running, the fetch fails. The header is then hidden and the table
		// stays empty.
		assertTrue(await(() -> header.getVisibility() == View.GONE));
		assertEquals(0, ((TableLayout) about.findViewById(R.id.table_products)).getChildCount());
	}

	@Test
	public void exportThenImportGivesTheRecordsBack() throws Exception {
		// Export and import need mounted external storage. Without it both report storage as
		// unavailable, as the next test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ExportImportActivity screen = Robolectric.buildActivity(ExportImportActivity.class).setup().get();
		DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		// ASCII values: the file is written in the platform charset (UTF-8 on Android)
		EAMap tag = db.insertTagIfNotExist("Gift", "qit", "1", "birthday");
		String accountId = db.insertAccountIfNotExist("2", "Trip", "pw123").getString("accountId");
		// The note holds a comma, double quotes and a newline, so it exercises CSV quoting on
		// export and parsing on import.
		String note = "cake, \"big\"\nsweet";
		db.insertRecord("1", "88", "2014-03-01 12:00", tag.getString("tagId"), note, accountId);
		db.insertRecord("2", "500", "2014-03-02 09:30", "15", "bonus", "1");

		screen.findViewById(R.id.button_manage_export).performClick();
		assertEquals("成功导出数据2条到[轻账本.csv]", takeMessage());
		// The file is written to the external storage root under the name the success message
		// gives.
		File file = new File(Environment.getExternalStorageDirectory(), "轻账本.csv");
		String csv = TextConverter.readStreamToString(new FileInputStream(file));
		String[] lines = csv.split("\n");
		// The four lines are the header, the two records, and one extra split made by the newline
		// inside the quoted note.
		assertEquals(4, lines.length);
		// Splitting the header line by commas counts its twelve columns.
		assertEquals(12, lines[0].split(",").length);
		// the note is quoted, its quotes doubled; the account password is left out
		assertTrue(csv.contains(",88,2014-03-01 12:00,\"cake, \"\"big\"\"\nsweet\",1,Gift,qit,1,birthday,Trip,2,\n"));

		// empty the ledger, the added tag and account too: import must add them back
		for (EAMap record : db.queryAllRecords((EAMap) null)) {
			db.deleteRecord(record.getString("recordId"));
		}
		db.deleteTag(tag);
		db.getWritableDatabase().execSQL("delete from account where name = ?", new Object[] { "Trip" });
		List<Integer> events = new ArrayList<>();
		// Collects the events the app sends to registered AdapterHelpers. Import is expected to
		// send exactly one, event 2.
		ApplicationWrapper.register(new AdapterHelper() {
			@Override
			public void onEvent(int event) {
				events.add(event);
			}
		});

		screen.findViewById(R.id.button_manage_import).performClick();
		assertEquals("成功导入数据2条", takeMessage());
		assertEquals("[2]", events.toString());
		List<EAMap> records = db.queryAllRecords((EAMap) null);
		assertEquals(2, records.size());
		// The cake record is found by its note, so the test does not depend on the order records
		// come back in.
		EAMap cake = note.equals(records.get(0).getString("recordComment")) ? records.get(0) : records.get(1);
		assertEquals("88", cake.getString("recordAmount"));
		assertEquals("2014-03-01 12:00", cake.getString("recordDatetime"));
		assertEquals("Gift", cake.getString("tagName"));
		assertEquals("Trip", cake.getString("accountName"));

		// a blank line and a short row are passed over, the rows around them still come in
		FileOutputStream gaps = new FileOutputStream(file);
		// Puts a blank line and a three-field row right after the header.
		gaps.write(csv.replaceFirst("\n", "\n\n1,2,3\n").getBytes(StandardCharsets.UTF_8));
		gaps.close();
		screen.findViewById(R.id.button_manage_import).performClick();
		assertTrue(takeMessage().startsWith("成功导入数据"));
		// The rows are added again rather than matched against the two already there, so the
		// ledger goes from 2 to 4 records.
		assertEquals(4, db.queryAllRecords((EAMap) null).size());
	}

	@Test
	public void exportAndImportReportUnavailableStorageMissingFileAndNoData() throws Exception {
		ExportImportActivity screen = Robolectric.buildActivity(ExportImportActivity.class).setup().get();
		// The storage state is left at its default here, so both buttons stop at the storage
		// check.
		screen.findViewById(R.id.button_manage_export).performClick();
		assertEquals("外部存储不可用。", takeMessage());
		screen.findViewById(R.id.button_manage_import).performClick();
		assertEquals("外部存储不可用。", takeMessage());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		screen.findViewById(R.id.button_manage_import).performClick();
		// Storage is mounted but no CSV exists yet, so import reports the missing file.
		assertEquals("导入失败，请确认SD卡根目录下是否有\"轻账本.csv\"文件。", takeMessage());

		FileOutputStream header = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "轻账本.csv"));
		// A file holding only the twelve-column header has no rows, so import finds nothing new.
		header.write("账目号,金额,时间,备注,收支类型,标签名称,标签图标,标签类型,标签备注,账户名称,账户类型,账户密码\n"
				.getBytes(StandardCharsets.UTF_8));
		header.close();
		screen.findViewById(R.id.button_manage_import).performClick();
		assertEquals("没有发现新数据", takeMessage());
	}

	@Test
	public void accountScreenOpensWithItsLayoutAndBackCloses() {
		AccountManageActivity screen = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		// Only the list label and the back button are checked.
		assertEquals("账户列表", ((TextView) screen.findViewById(R.id.button_account_list)).getText().toString());
		screen.findViewById(R.id.button_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aesDecryptGivesBackWhatEncryptMade() {
		// A round trip with a 16-character key. The cipher text must be non-empty and decrypt back
		// to the plain text.
		String secret = AesCipher.encryptAES128("0123456789abcdef", "ledger pass 123");
		assertFalse(secret.isEmpty());
		assertEquals("ledger pass 123", AesCipher.decryptAES128("0123456789abcdef", secret));
	}
}
