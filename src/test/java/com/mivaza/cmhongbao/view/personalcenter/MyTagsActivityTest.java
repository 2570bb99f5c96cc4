/*
 * Exercises the profile tag board and the editors its rows open, with a user logged in through
 * BackendTest and values checked in the backend's state. Rows are found by the tag or folder name
 * their SuperTag item carries, then drawn anew from the adapter to read the current text, switch
 * and time. A row tap opens a wheel popup, flips a yes/no tag, or starts an editor for result. The
 * test builds that editor from the started intent, drives it, and hands its result back to the
 * board with receiveResult.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import static com.mivaza.cmhongbao.Screens.find;
import static com.mivaza.cmhongbao.Screens.next;
import static com.mivaza.cmhongbao.Screens.started;
import static com.mivaza.cmhongbao.Screens.tap;
import static com.mivaza.cmhongbao.Screens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.mivaza.cmhongbao.BackendTest;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.SuperTag;
import com.mivaza.cmhongbao.bean.Car;
import com.mivaza.cmhongbao.database.DictDBManager;
import com.mivaza.cmhongbao.database.dao.TagOptionDao;
import com.mivaza.cmhongbao.view.Tag.TagActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.AmapAdressChooseActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.ChooseCarsTypeActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.JobChooseActivity;

import backend.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The profile tags: MyTagsActivity's board, the editors it opens and the folder editor's rules. */
public class MyTagsActivityTest extends BackendTest {

    private static MyTagsActivity openBoard() throws Exception {
        MyTagsActivity board = Robolectric.buildActivity(MyTagsActivity.class).setup().get();
        // The list has rows only once the tags arrive, so the returned board can be searched by
        // name.
        waitFor(() -> list(board).getAdapter().getCount() > 0);
        return board;
    }

    private static ListView list(Activity board) {
        return (ListView) board.findViewById(R.id.lv_my_tags);
    }

    private static int position(Activity board, String name) {
        ListView list = list(board);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SuperTag tag = (SuperTag) list.getAdapter().getItem(i);
            // Items with itemType 1 are single tags named by tagInfo.tagName; any other item is a
            // folder named by tagFolderInfo.tagFolderName. The first row with the name is used,
            // and a missing name fails the test.
            if (name.equals(tag.itemType == 1 ? tag.tagInfo.tagName : tag.tagFolderInfo.tagFolderName)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void tapRow(Activity board, String name) {
        int position = position(board, name);
        // The position also serves as the row id the click listener receives.
        list(board).performItemClick(null, position, position);
    }

    /** The row as the list draws it now. */
    private static View row(Activity board, String name) {
        // Passing no view to reuse makes the adapter draw the row from its current data. It
        // therefore reflects the latest value rather than a child laid out earlier.
        return list(board).getAdapter().getView(position(board, name), null, list(board));
    }

    private static String value(Activity board, String name) {
        return ((TextView) row(board, name).findViewById(R.id.tv_tag_value)).getText().toString();
    }

    private static View popup() {
        // Popups are tracked through the application's shadow; the latest one is the picker just
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static State.TagValue saved(State.User u, long tagCode) {
        // The backend's state is read under its lock. Null means the tag was never saved or was
        // dropped.
        synchronized (backend.state()) {
            return u.tagValues.get(tagCode);
        }
    }

    /** Starts the folder editor with {@code intent} and waits for its {@code rows} rows. */
    private static TagActivity folderEditor(Intent intent, int rows) throws Exception {
        TagActivity folder = Robolectric.buildActivity(TagActivity.class, intent).setup().get();
        // Waits for the exact row count, since the editor's rows are not all present right after
        // setup.
        waitFor(() -> ((ViewGroup) folder.findViewById(R.id.all_tags)).getChildCount() == rows);
        return folder;
    }

    /** Opens the folder row {@code name} of the board in the folder editor. */
    private static TagActivity openFolder(Activity board, String name, int rows) throws Exception {
        tapRow(board, name);
        // The row tap starts the editor for result; that intent, which carries the folder, builds
        // the editor here.
        return folderEditor(shadowOf(board).getNextStartedActivityForResult().intent, rows);
    }

    /** The folder editor's row of tag {@code index}. */
    private static View folderRow(Activity folder, int index) {
        // Folder rows are the children of all_tags, with index 0 first.
        return ((ViewGroup) folder.findViewById(R.id.all_tags)).getChildAt(index);
    }

    /** Taps "yes" of the yes/no tag in folder row {@code index}. */
    private static void yes(Activity folder, int index) {
        ((ViewGroup) folderRow(folder, index).findViewById(R.id.kw_options)).getChildAt(0).performClick();
    }

    /** Picks item {@code index} in the list popup of the car card's {@code rowId} and confirms. */
    private static void pickInList(View card, int rowId, int index) {
        // Opens the row's wheel popup, moves the wheel to the index and confirms.
        card.findViewById(rowId).performClick();
        ((AbstractWheelPicker) popup().findViewById(R.id.optionPicker)).setItemIndex(index);
        popup().findViewById(R.id.btn_confirm).performClick();
    }

    /** Picks the brand {@code name} for the car card on the brand screen. */
    private static void pickBrand(TagActivity cars, View card, String name) throws Exception {
        card.findViewById(R.id.rl_carbrand_btn).performClick();
        ChooseCarsTypeActivity brands = next(cars, ChooseCarsTypeActivity.class);
        ((View) find(brands.getWindow().getDecorView(), name).getParent()).performClick();
        brands.findViewById(R.id.title_right).performClick();
    }

    /** Saves the folder editor and hands its result to the board. */
    private static void saveFolder(Activity board, TagActivity folder) throws Exception {
        folder.findViewById(R.id.title_right).performClick();
        // The editor finishes once the save is done.
        waitFor(folder::isFinishing);
        // The folder's own intent is the one the board started, so the board gets the result under
        // that request; no data intent is passed.
        shadowOf(board).receiveResult(folder.getIntent(), shadowOf(folder).getResultCode(), null);
    }

    @Test
    public void anAgePickedInThePopupIsSavedAndShownInItsRowWithItsTime() throws Exception {
        State.User u = logIn("13700137001", "小红");
        // Waits until TagOptionDao returns the age options, so the popup's wheel has items.
        waitFor(() -> TagOptionDao.getOptions(State.TAG_AGE) != null);
        MyTagsActivity board = openBoard();
        // The board shows this text for a tag with no value.
        assertEquals("未添加", value(board, "年龄"));

        // The wheel's option at index 2 shows as 25-30岁 and is saved as 103.
        tapRow(board, "年龄");
        ((AbstractWheelPicker) popup().findViewById(R.id.optionPicker)).setItemIndex(2);
        popup().findViewById(R.id.btn_confirm).performClick();

        waitFor(() -> "25-30岁".equals(value(board, "年龄")));
        assertEquals("103", saved(u, State.TAG_AGE).value);
        TextView time = (TextView) row(board, "年龄").findViewById(R.id.tv_tag_refresh_time);
        // The row's refresh time is the time string the backend stored with the value.
        assertEquals(saved(u, State.TAG_AGE).time, time.getText().toString());
    }

    @Test
    public void aTapOnAYesNoRowTurnsItsSwitch() throws Exception {
        State.User u = logIn("13700137002", "小刚");
        MyTagsActivity board = openBoard();

        // A tap on a yes/no row flips it. With no value it saves 1 and checks the switch, and the
        // second tap saves 0.
        tapRow(board, "是否有房");
        waitFor(() -> saved(u, State.TAG_HOUSE) != null);
        assertEquals("1", saved(u, State.TAG_HOUSE).value);
        waitFor(() -> ((SwitchCompat) row(board, "是否有房").findViewById(R.id.sw_tag)).isChecked());

        tapRow(board, "是否有房");
        waitFor(() -> "0".equals(saved(u, State.TAG_HOUSE).value));
    }

    @Test
    public void theAreaPickedOnTheAddressScreenIsShownInItsRow() throws Exception {
        State.User u = logIn("13700137003", "小军");
        MyTagsActivity board = openBoard();

        tapRow(board, "居住区域");
        Intent intent = shadowOf(board).getNextStartedActivityForResult().intent;
        // The address editor learns which tag it fills from the tagCode extra.
        assertEquals(State.TAG_ADDRESS, intent.getLongExtra("tagCode", 0));
        AmapAdressChooseActivity address = Robolectric.buildActivity(AmapAdressChooseActivity.class, intent).setup().get();
        ListView pois = (ListView) address.findViewById(R.id.lv_address);
        waitFor(() -> pois.getAdapter().getCount() > 0);
        pois.performItemClick(null, 0, 0);
        // Outside registration, the address screen confirms through title_right and finishes with
        // the pick in its result intent.
        address.findViewById(R.id.title_right).performClick();
        waitFor(address::isFinishing);

        // The result goes back under the board's own request intent.
        shadowOf(board).receiveResult(intent, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        String title = ((PoiItem) pois.getAdapter().getItem(0)).getTitle();
        // The row must end with the place's title, and the saved value must contain it.
        waitFor(() -> value(board, "居住区域").endsWith(title));
        assertTrue(saved(u, State.TAG_ADDRESS).value.contains(title));
    }

    @Test
    public void aFolderTagThatDependsOnAnotherShowsAndIsSavedOnlyWhileThatValueIsSet() throws Exception {
        State.User u = logIn("13700137004", "小芳");
        // FOLDER_FAMILY opens with three rows: row 1 is the has-child yes/no tag and row 2 the
        // children entry that depends on it.
        TagActivity folder = folderEditor(new Intent().putExtra("tagFolderId", State.FOLDER_FAMILY), 3);
        View children = folderRow(folder, 2);
        ViewGroup hasChild = (ViewGroup) folderRow(folder, 1).findViewById(R.id.kw_options);
        assertEquals(View.GONE, children.getVisibility());

        // Option 0, yes, shows the children row.
        hasChild.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, children.getVisibility());
        children.findViewById(R.id.rl_childsex_btn).performClick();
        tapInDialog("女");
        // The date picker set to 2015, 6, 1 shows as 2015-06-01, so the month is taken as written.
        children.findViewById(R.id.rl_childage_btn).performClick();
        ((WheelDatePicker) popup().findViewById(R.id.datePicker)).setCurrentDate(2015, 6, 1);
        popup().findViewById(R.id.btn_confirm).performClick();
        assertEquals("2015-06-01", ((TextView) children.findViewById(R.id.tv_childage_value)).getText().toString());

        // Option 1, no, hides the children again. On save, has-child is stored as 0 and the
        // children entered while visible are not saved at all.
        hasChild.getChildAt(1).performClick();
        assertEquals(View.GONE, children.getVisibility());
        folder.findViewById(R.id.title_right).performClick();
        waitFor(folder::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        assertEquals("0", saved(u, State.TAG_HAS_CHILD).value);
        assertNull(saved(u, State.TAG_CHILDREN));
    }

    @Test
    public void oneJobPickedOnTheJobScreenIsShownInItsRow() throws Exception {
        State.User u = logIn("13700137005", "小李");
        MyTagsActivity board = openBoard();

        tapRow(board, "职业");
        Intent intent = shadowOf(board).getNextStartedActivityForResult().intent;
        JobChooseActivity jobs = Robolectric.buildActivity(JobChooseActivity.class, intent).setup().get();
        // Tapping a second job replaces the first: the row shows only the last one, and the saved
        // code is 1010102.
        tap(jobs, "Java开发");
        tap(jobs, "前端开发");
        jobs.findViewById(R.id.btn_save).performClick();
        shadowOf(board).receiveResult(intent, Activity.RESULT_OK, shadowOf(jobs).getResultIntent());

        waitFor(() -> "前端开发".equals(value(board, "职业")));
        assertEquals("1010102", saved(u, State.TAG_JOB).value);

        tapRow(board, "职业");
        // Reopening the job screen and saving with no change returns the saved code, so the screen
        // starts with it selected.
        JobChooseActivity again = Robolectric.buildActivity(JobChooseActivity.class, shadowOf(board).getNextStartedActivityForResult().intent).setup().get();
        again.findViewById(R.id.btn_save).performClick();
        assertEquals("1010102", shadowOf(again).getResultIntent().getStringExtra("TagValue"));
    }

    @Test
    public void aCarAndAChildEnteredInTheFolderEditorAreSavedAndTheirFoldersShowAsChosen() throws Exception {
        State.User u = logIn("13700137006", "小王");
        MyTagsActivity board = openBoard();
        assertEquals("未添加", value(board, "汽车"));

        // The car folder has two rows: the has-car yes/no tag and the car list, whose first card
        // is edited.
        TagActivity cars = openFolder(board, "汽车", 2);
        yes(cars, 0);
        View card = ((ViewGroup) folderRow(cars, 1).findViewById(R.id.all_cars)).getChildAt(0);
        // Type index 1 and price index 2 are checked below against the same indices of
        // DictDBManager's car type and price lists.
        pickInList(card, R.id.rl_cartype_btn, 1);
        pickInList(card, R.id.rl_carprice_btn, 2);
        pickBrand(cars, card, "宝马");
        assertEquals("宝马", ((TextView) card.findViewById(R.id.tv_carbrand_value)).getText().toString());
        saveFolder(board, cars);
        // After saving, the folder's row shows the chosen mark instead of the empty-value text.
        waitFor(() -> "已选".equals(value(board, "汽车")));

        TagActivity family = openFolder(board, "家庭", 3);
        // Row 1 of the family folder is has-child; its yes shows the child row at index 2.
        yes(family, 1);
        View child = folderRow(family, 2);
        child.findViewById(R.id.rl_childsex_btn).performClick();
        tapInDialog("男");
        child.findViewById(R.id.rl_childage_btn).performClick();
        ((WheelDatePicker) popup().findViewById(R.id.datePicker)).setCurrentDate(2012, 3, 4);
        popup().findViewById(R.id.btn_confirm).performClick();
        saveFolder(board, family);
        waitFor(() -> "已选".equals(value(board, "家庭")));

        assertEquals("1", saved(u, State.TAG_HAS_CAR).value);
        // The cars are saved as a JSON array of Car. The first one holds a brand code whose
        // dictionary value is the picked name.
        Car car = new Gson().fromJson(saved(u, State.TAG_CARS).value, Car[].class)[0];
        assertEquals("宝马", DictDBManager.getValueByCode(car.brand));
        assertEquals(DictDBManager.getCarTypeList().get(1).code, car.type);
        assertEquals(DictDBManager.getCarPriceList().get(2).code, car.value);
        // The child is stored with sex 1 for the option tapped and the birthday set through the
        // date picker.
        assertEquals("[{\"sex\":1,\"birthday\":\"2012-03-04\"}]", saved(u, State.TAG_CHILDREN).value);
    }

    @Test
    public void aCarWithoutItsBrandIsNotSaved() throws Exception {
        State.User u = logIn("13700137007", "小赵");
        TagActivity cars = folderEditor(new Intent().putExtra("tagFolderId", State.FOLDER_CAR), 2);
        yes(cars, 0);
        View card = ((ViewGroup) folderRow(cars, 1).findViewById(R.id.all_cars)).getChildAt(0);
        pickInList(card, R.id.rl_cartype_btn, 0);
        pickInList(card, R.id.rl_carprice_btn, 0);

        // Saving still succeeds and stores has-car as 1. A card with type and price but no brand
        // leaves the cars tag unsaved.
        cars.findViewById(R.id.title_right).performClick();
        waitFor(cars::isFinishing);
        assertEquals("1", saved(u, State.TAG_HAS_CAR).value);
        assertNull(saved(u, State.TAG_CARS));
    }

    @Test
    public void aFolderRowDrawnInTheRowOfAYesNoTagShowsItsValueAndArrow() throws Exception {
        logIn("13700137008", "小周");
        MyTagsActivity board = openBoard();

        // the list hands a row scrolled out of sight to the row scrolled in
        View folder = list(board).getAdapter().getView(position(board, "汽车"), row(board, "是否有房"), list(board));
        assertEquals(View.VISIBLE, folder.findViewById(R.id.tv_tag_value).getVisibility());
        assertEquals("未添加", ((TextView) folder.findViewById(R.id.tv_tag_value)).getText().toString());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.iv_arrow_toright).getVisibility());
    }

    @Test
    public void aBrandCanBePickedAfterBackingOutAndAnotherStaysPickedWhileTheListScrolls() throws Exception {
        logIn("13700137009", "小孙");
        TagActivity cars = folderEditor(new Intent().putExtra("tagFolderId", State.FOLDER_CAR), 2);
        yes(cars, 0);
        View card = ((ViewGroup) folderRow(cars, 1).findViewById(R.id.all_cars)).getChildAt(0);
        card.findViewById(R.id.rl_carbrand_btn).performClick();
        // started gives the intent of the brand screen the card opened. That screen is left with
        // back and destroyed with no choice made.
        ActivityController<ChooseCarsTypeActivity> left = Robolectric.buildActivity(ChooseCarsTypeActivity.class, started(cars, ChooseCarsTypeActivity.class)).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // A new brand screen must still accept a pick after the abandoned one.
        pickBrand(cars, card, "宝马");

        card.findViewById(R.id.rl_carbrand_btn).performClick();
        ChooseCarsTypeActivity brands = next(cars, ChooseCarsTypeActivity.class);
        ((View) find(brands.getWindow().getDecorView(), "奔驰").getParent()).performClick();
        ListView list = (ListView) brands.findViewById(R.id.listView);
        // Scrolling to the end and back to the top makes the list redraw its rows, and the choice
        // made before must survive until the confirm.
        list.setSelection(list.getCount() - 1);
        // A first visible position above 4 shows the list really moved away from the top.
        waitFor(() -> list.getFirstVisiblePosition() > 4);
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        brands.findViewById(R.id.title_right).performClick();
        assertEquals("奔驰", ((TextView) card.findViewById(R.id.tv_carbrand_value)).getText().toString());
    }
}
