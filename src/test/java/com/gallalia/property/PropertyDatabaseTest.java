/*
 * Checks the property database screens reached from user 1's account tab. A keyword typed with the
 * keyboard's search action opens a result list, and a result row opens a sheet with its levels and
 * property rows. The sheet's share button sends a text through a chooser. propertySearch opens the
 * search screen, and search types a keyword and launches the result screen it started. A blank
 * keyword starts nothing, while an unmatched one shows an empty-result message.
 */
package com.gallalia.property;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.gallalia.AppTestBase;
import com.gallalia.ui.R;
import com.gallalia.ui.WuxingDetailActivity;
import com.gallalia.ui.WuxingSearchActivity;
import com.gallalia.ui.WuxingSearchResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Search the property database, read a sheet and share it. */
public class PropertyDatabaseTest extends AppTestBase {

	@Test
	public void searchByKeywordListsTheMatchingSheets() throws Exception {
		WuxingSearchResultActivity results = search(propertySearch(), "a");
		// Lowercase a finds ABS, PA-757 and PE alike, so matching ignores case, while K8003 is
		// left out.
		for (String shown : new String[] {"ABS", "PA-757", "台湾奇美", "PE", "HTA108", "埃克森美孚"}) waitForText(results, shown);
		assertNull(findByText(results.getWindow().getDecorView(), "K8003"));
	}

	@Test
	public void sheetShowsItsLevelsAndPropertiesAndIsShared() throws Exception {
		WuxingSearchResultActivity results = search(propertySearch(), "abs");
		ListView list = (ListView) results.findViewById(R.id.listView);
		View row = waitForText(results, "PA-757");
		while (row.getParent() != list) row = (View) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		WuxingDetailActivity sheet = launch(WuxingDetailActivity.class, nextStarted(results));
		waitForText(sheet, "ABS/PA-757");
		for (String shown : new String[] {"注塑", "高光泽", "家电外壳", "密度", "1.05", "ASTM D792", "23℃", "g/cm³"}) waitForText(sheet, shown);

		sheet.findViewById(R.id.txtRightView).performClick();
		// Read from the application's shadow rather than the activity's.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The chooser wraps the real share intent in EXTRA_INTENT, and the text sits on that inner
		// intent.
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The text opens with a heading, the sheet title and a rule. Each field follows on its own
		// line as a bracketed label, four spaces and the value.
		assertTrue(text, text.startsWith("塑化商城物性表\nABS/PA-757\n---\n【加工级别】    注塑\n"));
		// A property name and its test value come as consecutive lines.
		assertTrue(text, text.contains("【性能项目】    熔融指数\n【测试数据】    1.8\n"));
	}

	@Test
	public void blankKeywordOpensNothingAndNoMatchSaysSo() throws Exception {
		WuxingSearchActivity search = propertySearch();
		EditText key = (EditText) search.findViewById(R.id.etxtKeyWords);
		key.setText("   ");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Spaces only count as blank, so no result screen starts.
		assertNull(nextStarted(search));
		waitForText(search(search, "zzz"), "没有找到您要的内容哦");
	}

	private static WuxingSearchActivity propertySearch() throws Exception {
		// The rlayManual row of the account tab leads to the search screen.
		return tapInto(accountTabOfUser1(), R.id.rlayManual, WuxingSearchActivity.class);
	}

	/** Types the keyword, presses the keyboard's search key and opens the result screen it starts. */
	private static WuxingSearchResultActivity search(WuxingSearchActivity search, String keyWords) {
		EditText key = (EditText) search.findViewById(R.id.etxtKeyWords);
		key.setText(keyWords);
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return launch(WuxingSearchResultActivity.class, nextStarted(search));
	}
}
