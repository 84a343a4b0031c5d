/*
 * Fetches a book's page over HTTP with OkHttp, parses it with Jsoup and fills a BookInfoBean, or a
 * list of BookChapterBean, using the CSS rules of the book source stored under the shelf entry's
 * tag. getBookInfo has to complete first, because getChapterList takes its URL from the info bean
 * that getBookInfo sets. Both return Observables that do their network call on the subscribing
 * thread, and a missing source, an HTTP failure or a rule that matches nothing ends in onError.
 */
package model;

import com.obvelix.mbook.bean.BookChapterBean;
import com.obvelix.mbook.bean.BookInfoBean;
import com.obvelix.mbook.bean.BookShelfBean;
import com.obvelix.mbook.bean.BookSourceBean;

import database.DbHelper;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Reads a book's page and its chapter list from the book's site, by the rules of the book
 * source its tag names. A rule is a CSS selector, with "@attr" to read an attribute instead of
 * the text.
 */
public class WebBookModel {
    /**
     * One shared instance, so every request goes through the same OkHttpClient.
     */
    private static final WebBookModel instance = new WebBookModel();
    private final OkHttpClient client = new OkHttpClient();

    public static WebBookModel getInstance() {
        return instance;
    }

    public Observable<BookShelfBean> getBookInfo(BookShelfBean shelfBean) {
        // Each subscription fetches the page again.
        return Observable.fromCallable(() -> {
            BookSourceBean source = findSource(shelfBean);
            Document doc = fetch(shelfBean.getNoteUrl());
            BookInfoBean info = new BookInfoBean();
            info.setNoteUrl(shelfBean.getNoteUrl());
            info.setTag(shelfBean.getTag());
            // Every read throws when its selector matches nothing, so one missing field, such as
            // the cover, fails the whole call.
            info.setName(read(doc, source.getRuleBookName()));
            info.setAuthor(read(doc, source.getRuleBookAuthor()));
            info.setCoverUrl(read(doc, source.getRuleCoverUrl()));
            info.setIntroduce(read(doc, source.getRuleIntroduce()));
            info.setChapterUrl(read(doc, source.getRuleChapterUrl()));
            // The same shelf bean is changed and returned.
            shelfBean.setBookInfoBean(info);
            return shelfBean;
        });
    }

    public Observable<List<BookChapterBean>> getChapterList(BookShelfBean shelfBean) {
        return Observable.fromCallable(() -> {
            BookSourceBean source = findSource(shelfBean);
            Document doc = fetch(shelfBean.getBookInfoBean().getChapterUrl());
            List<BookChapterBean> chapters = new ArrayList<>();
            // Each element matched by the list rule becomes one chapter; the name and URL rules
            // are then applied inside that element.
            for (Element item : doc.select(source.getRuleChapterList())) {
                BookChapterBean chapter = new BookChapterBean();
                chapter.setNoteUrl(shelfBean.getNoteUrl());
                chapter.setTag(shelfBean.getTag());
                // The list size before adding gives 0, 1, 2 … in page order.
                chapter.setDurChapterIndex(chapters.size());
                chapter.setDurChapterName(read(item, source.getRuleChapterName()));
                chapter.setDurChapterUrl(read(item, source.getRuleContentUrl()));
                chapters.add(chapter);
            }
            return chapters;
        });
    }

    private static BookSourceBean findSource(BookShelfBean shelfBean) {
        // The tag is used as the source's key.
        BookSourceBean source = DbHelper.getDaoSession().getBookSourceBeanDao().load(shelfBean.getTag());
        if (source == null) {
            throw new IllegalStateException("no book source " + shelfBean.getTag());
        }
        return source;
    }

    private Document fetch(String url) throws IOException {
        // try-with-resources closes the response, and the body is read into a string before that
        // happens.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status such as 404 becomes an IOException carrying the code and the URL.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            // The page URL is passed as the base, so absUrl can resolve relative links.
            return Jsoup.parse(response.body().string(), url);
        }
    }

    /**
     * The text, or with "@attr" the absolute attribute, of the first element the rule selects.
     */
    static String read(Element root, String rule) {
        // With limit 2, "img.cover@src" gives "img.cover" and "src", "img@data@x" gives "img" and
        // "data@x", and a rule without "@" gives a single part.
        String[] parts = rule.split("@", 2);
        Element element = root.selectFirst(parts[0]);
        if (element == null) {
            throw new IllegalStateException("nothing matches " + parts[0]);
        }
        if (parts.length == 1) {
            return element.text();
        }
        String value = element.absUrl(parts[1]);
        return value.isEmpty() ? element.attr(parts[1]) : value;
    }
}
