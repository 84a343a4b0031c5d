/*
 * Checks how three list-item beans fill the home-page recommend layout and convert into
 * SearchBookBean: FanwenBookDetail, KanxsBookSearchListBean.DataBean and
 * HomePageBean.RecommendDetail. Each gets the simplified-character title S and must display the
 * traditional form T. The first two also write T back into their own field, while RecommendDetail
 * keeps S. Conversion must copy the URL, derive the tag from the URL's scheme, host and port, and
 * use the app name as origin when sourceType is empty.
 */
package com.custom.bean;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvelix.mbook.bean.SearchBookBean;
import com.obvelix.mbook.widget.image.CoverImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.nine.yaunbog.R;

@RunWith(RobolectricTestRunner.class)
public class BookItemTest {
    static final String S = "简体书名", T = "簡體書名", U = "http://a.com:81/b/1.html";
    /**
     * A field initialiser, so each test gets a freshly set-up activity as the inflation context.
     */
    final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    View item() {
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        return LayoutInflater.from(a).inflate(R.layout.item_homepage_recommend, null);
    }

    static String name(View v) {
        return ((TextView) v.findViewById(R.id.homepage_recommend_bookname)).getText().toString();
    }

    static HomePageBean.RecommendDetail detail() {
        HomePageBean.RecommendDetail r = new HomePageBean.RecommendDetail();
        r.title = S;
        r.author = "作者";
        return r;
    }

    @Test
    public void setItemViewShowsTraditionalName() {
        FanwenBookDetail f = new FanwenBookDetail();
        f.title = S;
        View v = item();
        f.setItemView(v);
        assertEquals(T, name(v));
        assertEquals(T, f.title);
        KanxsBookSearchListBean.DataBean d = new KanxsBookSearchListBean.DataBean();
        d.name = S;
        v = item();
        d.setItemView(v);
        assertEquals(T, name(v));
        assertEquals(T, d.name);
        HomePageBean.RecommendDetail r = detail();
        v = item();
        r.setItemView(v);
        assertEquals(T, name(v));
        assertEquals(S, r.title);
        // The cover view gets a drawable even though detail() sets no cover.
        assertNotNull(((CoverImageView) v.findViewById(R.id.homepage_recommend_cover)).getDrawable());
    }

    @Test
    public void setItemViewWithoutNameView() {
        // A layout holding only the cover view: setItemView must cope with the missing name view
        // and still set the cover.
        FrameLayout l = new FrameLayout(a);
        CoverImageView c = new CoverImageView(a);
        c.setId(R.id.homepage_recommend_cover);
        l.addView(c);
        new FanwenBookDetail().setItemView(l);
        new KanxsBookSearchListBean.DataBean().setItemView(l);
        detail().setItemView(l);
        assertNotNull(c.getDrawable());
    }

    @Test
    public void convertToSearchBookBeanCarriesFields() {
        FanwenBookDetail f = new FanwenBookDetail();
        f.chapterUrl = U;
        f.sourceType = "src";
        f.title = S;
        f.author = "作者";
        f.cateName = "k";
        f.shortIntro = "i";
        f.lastChapter = "c";
        SearchBookBean b = f.convertToSearchBookBean();
        check(b, "src");
        assertEquals("c", b.getLastChapter());
        HomePageBean.RecommendDetail r = detail();
        r.chapterUrl = U;
        // An empty sourceType makes the origin the app name, which check verifies.
        r.sourceType = "";
        r.cateName = "k";
        r.shortIntro = "i";
        b = r.convertToSearchBookBean();
        check(b, a.getString(R.string.app_name));
        // Nothing here sets a last chapter, so it stays null.
        assertNull(b.getLastChapter());
    }

    static void check(SearchBookBean b, String origin) {
        assertEquals(U, b.getNoteUrl());
        // The tag is U with its path removed, keeping the scheme, the host and port 81.
        assertEquals("http://a.com:81", b.getTag());
        assertEquals(origin, b.getOrigin());
        // The converted name keeps the simplified title S, although setItemView displays T.
        assertEquals(S, b.getName());
        assertEquals("作者", b.getAuthor());
        assertEquals("k", b.getKind());
        assertEquals("i", b.getIntroduce());
    }
}
