/*
 * Robolectric tests for the profile tab of HomeAct and the screens its menu and header open:
 * details, photos, monologue, search terms and free storage. me creates a user on the stub server
 * with an optional avatar and logs in, and reload clears the session user so the wait sees the
 * freshly loaded one. profileTab opens tab 4 and drains every activity started on the way, so
 * later nextStarted calls see only what the test itself triggers. Each test then works the screens
 * and checks the result both on screen and in the Store user's fields.
 */
package com.dorrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrobex.act.HomeAct;
import com.dorrobex.act.ManageSpaceAct;
import com.dorrobex.act.MyFeelingAct;
import com.dorrobex.act.MyPhotoAct;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import stubserver.ProfileApi;
import stubserver.Store;

/** The profile tab and its screens: avatar, details, photos, monologue, search terms, free storage. */
public class ProfileTest extends AppTestBase {
	private static Store.User me(String avatar) throws Exception {
		// A null avatar sends tests down the upload-avatar paths.
		Store.User u = server.store().addUser(1);
		u.info.put("nickName", "小明").put("birthday", "1995-05-05");
		u.avatar = avatar;
		loginAs(u.uid);
		reload();
		return u;
	}

	private static void reload() {
		// Clearing the user first means the wait below cannot be satisfied by the session left
		// over from before the reload.
		UserSession.user = null;
		((AichengApp) RuntimeEnvironment.getApplication()).reload();
		waitFor(() -> UserSession.user != null);
	}

	private static Fragment profileTab() {
		HomeAct home = start(HomeAct.class, new Intent().putExtra("tab_idx", 4));
		// Consumes every activity the tab launched on opening, such as prompts, so they do not
		// show up in later assertions.
		while (nextStarted() != null) {
		}
		return home.getSupportFragmentManager().findFragmentByTag("tab_myinfo");
	}

	private static void openRow(Fragment tab, int row) {
		((ListView) tab.getView().findViewById(R.id.menu)).performItemClick(null, row, row);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Reads through the decor view so one text helper serves fragments and activities alike.
		return text(a.getWindow().getDecorView(), id);
	}

	private static File image() throws Exception {
		File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
		// A solid 60×90 JPEG in the cache dir plays the part of the picture chosen in the gallery.
		Bitmap bmp = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return jpg;
	}

	private static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void profileTabShowsMeAndOpensEveryScreen() throws Exception {
		me("http://127.0.0.1/none.jpg");
		View v = profileTab().getView();
		assertEquals("昵称：小明", text(v, R.id.nickname));
		assertEquals("ID：" + UserSession.uid, text(v, R.id.id));
		// The user has an avatar, so the upload hint stays hidden.
		assertEquals(View.GONE, v.findViewById(R.id.upload_avatar_hint).getVisibility());
		assertEquals(R.drawable.vip_off, shadowOf(((ImageView) v.findViewById(R.id.vip)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.msg_pack_off, shadowOf(((ImageView) v.findViewById(R.id.message_vip)).getDrawable()).getCreatedFromResId());
		// Raising both membership fields to 2 and reloading must switch the two icons on in the
		// same, still open view.
		server.store().user(UserSession.uid).membership = 2;
		server.store().user(UserSession.uid).membership2 = 2;
		reload();
		idle();
		assertEquals(R.drawable.vip_on, shadowOf(((ImageView) v.findViewById(R.id.vip)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.msg_pack_on, shadowOf(((ImageView) v.findViewById(R.id.message_vip)).getDrawable()).getCreatedFromResId());

		// Menu position i must start the activity at index i, so this array follows the menu's
		// order.
		String[] rows = { "UserTrendAct", "MyDetailAct", "MyTermsAct", "MyFeelingAct", "MyPhotoAct", "AccountAct",
				"MembershipSelectAct", "SettingAct", "FeedbackAct" };
		Fragment tab = ((HomeAct) v.getContext()).getSupportFragmentManager().findFragmentByTag("tab_myinfo");
		for (int i = 0; i < rows.length; i++) {
			openRow(tab, i);
			assertEquals("com.dorrobex.act." + rows[i], nextStarted());
		}
		// The nickname, top right button and both badges are tapped in turn; each is paired with
		// the screen at the same index.
		int[] ids = { R.id.nickname, R.id.topRightButton, R.id.vip, R.id.message_vip };
		String[] screens = { "MyDetailAct", "MembershipSelectAct", "MembershipAct", "Membership2Act" };
		for (int i = 0; i < ids.length; i++) {
			v.findViewById(ids[i]).performClick();
			assertEquals("com.dorrobex.act." + screens[i], nextStarted());
		}
	}

	@Test
	public void avatarFromGalleryShowsAfterReload() throws Exception {
		Store.User u = me(null);
		Fragment tab = profileTab();
		// A user with no avatar gets a prompt dialog as soon as the tab opens.
		waitFor(() -> dialogMessage() != null && dialogMessage().startsWith("头像可以提高您的被关注度"));
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.upload_avatar_hint).getVisibility());
		// The negative button picks from the gallery, started for result with ACTION_GET_CONTENT.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		Activity home = tab.getActivity();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
		Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The pause gives a premature upload time to happen, so the null check that follows means
		// something.
		Thread.sleep(1000);
		assertNull("nothing is uploaded before the crop returns", u.avatar);
		// the picture was copied to the crop's output file; the crop hands it back in place
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null);
		// The hint hides only after the cropped picture has been uploaded and the session has been
		// updated.
		waitFor(() -> tab.getView().findViewById(R.id.upload_avatar_hint).getVisibility() == View.GONE);
		assertNotNull(u.avatar);
		assertEquals(u.avatar, UserSession.user.avatar);
	}

	@Test
	public void detailsAreCheckedThenSaved() throws Exception {
		// A second user already holds the nickname used later, so the duplicate check can fire.
		server.store().addUser(0).info.put("nickName", "小红");
		Store.User u = me("http://127.0.0.1/none.jpg");
		profileTab().getView().findViewById(R.id.nickname).performClick();
		Activity act = follow();
		assertEquals("小明", text(act, R.id.edit_nickname));
		assertEquals("1995-05-05", text(act, R.id.text_birthday));
		type(act, R.id.edit_nickname, " ");
		click(act, R.id.btn_submit);
		assertEquals("请填写昵称", toast());

		type(act, R.id.edit_nickname, "小明");
		// The first date is the year seventeen years back and must be refused; the second is 1990
		// with zero-based month 2, shown as 1990-03-05.
		int[][] dates = { { Calendar.getInstance().get(Calendar.YEAR) - 17, 0, 1 }, { 1990, 2, 5 } };
		for (int[] d : dates) {
			click(act, R.id.text_birthday);
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateDate(d[0], d[1], d[2]);
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
			// Only the underage date is submitted, to trigger the age-range toast.
			if (d[0] != 1990) {
				click(act, R.id.btn_submit);
				assertEquals("年龄范围从18岁到70岁", toast());
			}
		}
		assertEquals("1990-03-05", text(act, R.id.text_birthday));

		LinearLayout rows = (LinearLayout) act.findViewById(R.id.detail_rows);
		rows.getChildAt(0).performClick();
		idle();
		((Spinner) shadowOf(latest()).getView()).setSelection(25);
		idle();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("身高：175厘米", ((TextView) rows.getChildAt(0)).getText().toString());
		rows.getChildAt(18).performClick();
		idle();
		// Picking items 0 and 2 in row 18's multi-choice list saves them joined by a comma.
		latest().getListView().performItemClick(null, 0, 0);
		latest().getListView().performItemClick(null, 2, 2);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("兴趣爱好：电影,旅游", ((TextView) rows.getChildAt(18)).getText().toString());

		// Each bad nickname gets through the confirm dialog and is then refused with its own
		// message dialog.
		String[][] answers = { { "qq12345678", "昵称不能包含联系方式" }, { "小红", "昵称已经被注册，请换一个" } };
		for (String[] a : answers) {
			type(act, R.id.edit_nickname, a[0]);
			click(act, R.id.btn_submit);
			assertEquals("确定保存个人资料吗？", dialogMessage());
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
			waitFor(() -> a[1].equals(dialogMessage()));
		}
		type(act, R.id.edit_nickname, "小明明");
		click(act, R.id.btn_submit);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(act::isFinishing);
		assertEquals("保存成功", toast());
		// The Store user holds every edited field after a successful save: nickname, birthday,
		// height and interests.
		assertEquals("小明明", u.info.getString("nickName"));
		assertEquals("1990-03-05", u.info.getString("birthday"));
		assertEquals(175, u.info.getInt("height"));
		assertEquals("电影,旅游", u.info.getString("interest"));
		waitFor(() -> "小明明".equals(UserSession.user.nickName));

		Activity again = start(com.dorrobex.act.MyDetailAct.class, new Intent());
		assertEquals("身高：175厘米", ((TextView) ((LinearLayout) again.findViewById(R.id.detail_rows)).getChildAt(0)).getText().toString());
		// With the network flagged down, the save fails with a toast; the flag is restored right
		// away so later steps run online.
		NetReceiver.connected = false;
		click(again, R.id.btn_submit);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		NetReceiver.connected = true;
		assertEquals("保存失败，请重试", toast());
	}

	@Test
	public void photosNeedAvatarThenAddDeleteUpToTen() throws Exception {
		Store.User u = me(null);
		Fragment tab = profileTab();
		Activity home = tab.getActivity();
		openRow(tab, 4);
		// The photo screen is started for result, so it is built from that intent and its result
		// is handed back to home below.
		Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
		MyPhotoAct act = Robolectric.buildActivity(MyPhotoAct.class, open).setup().get();
		waitFor(() -> "没有照片".equals(text(act, R.id.title)));
		// Without an avatar, submitting asks for one; the positive button finishes the screen with
		// a result.
		click(act, R.id.btn_submit);
		assertEquals("你还没有头像。头像非常重要，请先上传头像。", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(act.isFinishing());
		shadowOf(home).receiveResult(open, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
		idle();
		// Home reacts to that result by opening the avatar source dialog, whose positive button
		// text is checked.
		assertEquals("拍照", latest().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		u.avatar = "http://127.0.0.1/none.jpg";
		reload();
		// A photo with status 3 shows its status label as the screen title.
		ProfileApi.addPhoto(server, u, 3);
		MyPhotoAct photos = start(MyPhotoAct.class, new Intent());
		// The title reads position/count, so 1/1 is the first of one photo.
		waitFor(() -> "1/1".equals(text(photos, R.id.title_text)));
		assertEquals("审核未通过", text(photos, R.id.title));

		click(photos, R.id.btn_submit);
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
		// The upload adds a second photo with status 1, and the view stays on the first, giving
		// 1/2.
		waitFor(() -> "1/2".equals(text(photos, R.id.title_text)));
		assertEquals(2, u.photos.size());
		assertEquals(1, u.photos.get(1).status);

		// Delete removes the photo on screen, the status 3 one, which leaves the status 1 photo
		// and an empty title.
		click(photos, R.id.btn_delete);
		waitFor(() -> "1/1".equals(text(photos, R.id.title_text)));
		assertEquals("", text(photos, R.id.title));
		assertEquals(1, u.photos.size());
		assertEquals(1, u.photos.get(0).status);

		// Nine more photos make ten, the limit, so the next submit is refused.
		for (int i = 0; i < 9; i++)
			ProfileApi.addPhoto(server, u, 1);
		MyPhotoAct full = start(MyPhotoAct.class, new Intent());
		waitFor(() -> "1/10".equals(text(full, R.id.title_text)));
		click(full, R.id.btn_submit);
		assertEquals("最多只能上传10张个人魅力照片。", dialogMessage());
	}

	@Test
	public void monologueLoadsSavesAndKeepsTwelveHourRule() throws Exception {
		Store.User u = me("http://127.0.0.1/none.jpg");
		u.feeling = "旧的独白";
		// The last change was 13 hours ago, outside the 12-hour window, so editing is allowed.
		u.feelingTime = System.currentTimeMillis() - 13 * 3600 * 1000L;
		Fragment tab = profileTab();
		openRow(tab, 3);
		Activity act = follow();
		waitFor(() -> "旧的独白".equals(text(act, R.id.input_feeling)));
		assertTrue(act.findViewById(R.id.input_feeling).isEnabled());
		// The four characters already loaded leave 76, which puts the limit at 80.
		assertEquals("还可以输入 76 字", text(act, R.id.word_count));

		// Text of this kind is refused with a warning dialog before any save.
		type(act, R.id.input_feeling, "加我微信聊");
		click(act, R.id.btn_submit);
		assertTrue(dialogMessage().startsWith("为了安全"));
		type(act, R.id.input_feeling, "喜欢旅行和电影");
		click(act, R.id.btn_submit);
		assertEquals("独白每12小时可以修改1次,请您认真填写", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(act::isFinishing);
		assertEquals("喜欢旅行和电影", u.feeling);

		// Reopened right after saving, the screen is inside the 12-hour window, so the input and
		// submit are disabled.
		Activity locked = start(MyFeelingAct.class, new Intent());
		waitFor(() -> "喜欢旅行和电影".equals(text(locked, R.id.input_feeling)));
		assertFalse(locked.findViewById(R.id.input_feeling).isEnabled());
		assertFalse(locked.findViewById(R.id.btn_submit).isEnabled());

		// changed elsewhere after this screen loaded: the server refuses within 12 hours
		u.feelingTime = System.currentTimeMillis() - 13 * 3600 * 1000L;
		Activity late = start(MyFeelingAct.class, new Intent());
		waitFor(() -> late.findViewById(R.id.btn_submit).isEnabled() && text(late, R.id.input_feeling).length() > 0);
		// Moving the time to now after the screen has loaded as editable makes the stub server
		// refuse the save.
		u.feelingTime = System.currentTimeMillis();
		type(late, R.id.input_feeling, "再改一次");
		click(late, R.id.btn_submit);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "独白每12小时只能修改一次。".equals(dialogMessage()));
		assertEquals("喜欢旅行和电影", u.feeling);
	}

	@Test
	public void searchTermsLoadAndSave() throws Exception {
		Store.User u = me("http://127.0.0.1/none.jpg");
		u.terms = new JSONObject().put("location", 310000).put("ageFrom", 22).put("ageTo", 30).put("heightFrom", 160)
				.put("heightTo", 180).put("education", 3).put("income", 2);
		openRow(profileTab(), 2);
		Activity act = follow();
		// The spinners fill in asynchronously, so the wait lasts until both upper bounds show the
		// stored values.
		waitFor(() -> "30".equals(((Spinner) act.findViewById(R.id.spinner_max_age)).getSelectedItem())
				&& "180".equals(((Spinner) act.findViewById(R.id.spinner_max_height)).getSelectedItem()));
		int[] ids = { R.id.spinner_category, R.id.spinner_min_age, R.id.spinner_min_height, R.id.spinner_education,
				R.id.spinner_residence };
		// Each stored code must be shown as its label in the matching spinner, in the order of
		// ids.
		String[] shown = { "上海", "22", "160", "本科", "2000-5000元" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], ((Spinner) act.findViewById(ids[i])).getSelectedItem());

		((Spinner) act.findViewById(R.id.spinner_min_age)).setSelection(7);
		((Spinner) act.findViewById(R.id.spinner_education)).setSelection(4);
		// The wait ends once the new minimum age is showing on screen, after which submit reads
		// the new selections.
		waitFor(() -> "25".equals(((TextView) ((Spinner) act.findViewById(R.id.spinner_min_age)).getSelectedView()).getText().toString()));
		click(act, R.id.btn_submit);
		waitFor(act::isFinishing);
		// Values left alone keep their stored codes, while the minimum age and education take the
		// new selections.
		assertEquals(310000, u.terms.getInt("location"));
		assertEquals(25, u.terms.getInt("ageFrom"));
		assertEquals(30, u.terms.getInt("ageTo"));
		assertEquals(4, u.terms.getInt("education"));
		assertEquals(2, u.terms.getInt("income"));
	}

	@Test
	public void freeStorageClearsCachedImagesAndFiles() throws Exception {
		// The image loader's cache directory, with images under two subfolders.
		File root = StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication(), true);
		File[] files = { new File(root, "avatars/a.jpg"), new File(root, "photos/p.jpg") };
		for (File f : files) {
			f.getParentFile().mkdirs();
			assertTrue(f.createNewFile());
		}
		ManageSpaceAct act = start(ManageSpaceAct.class, new Intent());
		click(act, R.id.cache_btn);
		waitFor(() -> "清理缓存图片完成".equals(toast()));
		for (File f : files)
			assertFalse(f.exists());
		// Scaled files live in AppConfig.cacheDir, a separate place that only the second button
		// clears.
		File scaled = new File(AppConfig.cacheDir, "scaled.jpg");
		assertTrue(scaled.createNewFile());
		click(act, R.id.record_btn);
		waitFor(() -> "清理缓存文件完成".equals(toast()));
		assertFalse(scaled.exists());
	}
}
