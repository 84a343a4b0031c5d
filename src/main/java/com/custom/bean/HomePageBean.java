/*
 * Home page data: a list of RecommendItem sections, each tagged by an int recommendType and
 * holding RecommendDetail books. The RECOMMEND_ constants give the values 2 through 6, but
 * recommendType is a plain int that nothing here checks against them. RecommendDetail is also a
 * PageGridView item that draws a cover cell and converts to a SearchBookBean.
 */
package com.custom.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelix.mbook.bean.SearchBookBean;
import com.obvelix.mbook.utils.BookUtils;
import com.obvelix.mbook.widget.image.CoverImageView;
import com.wihaohao.PageGridView;

import ads.TextConverter;

import io.nine.yaunbog.R;

import java.io.Serializable;
import java.util.List;

public class HomePageBean extends Base {

    public static final int RECOMMEND_SWITCH = 2;
    public static final int RECOMMEND_CATEGORY = 3;
    public static final int RECOMMEND_SUMMARY = 4;
    public static final int RECOMMEND_RANK = 5;
    public static final int RECOMMEND_BANNER = 6;

    public List<RecommendItem> listData;

    public static class RecommendItem implements Serializable {
        public String catId;
        public String cateName;
        public String title;
        public String sourceType;
        public String action;
        public int recommendType;
        public List<RecommendDetail> listRes;
    }

    public static class RecommendDetail implements PageGridView.ItemModel, Serializable {
        public String bookId;
        public String title, author, cover, shortIntro, cateName, doneStatus, chapterUrl;
        public boolean isFromSD;
        public String action, sourceType, catId, gender, totalRank, monthRank, rankName, rankId, url, zhuishuId;
        public int coverResId;

        @Override
        public void setIcon(ImageView imageView) {

        }

        /**
         * Unlike FanwenBookDetail, converts into locals and leaves the fields unchanged. The
         * CoverImageView is used without a null check, so the layout must contain it, while the
         * name view is optional; the same converted title feeds both views.
         */
        @Override
        public void setItemView(View view) {
            CoverImageView imageView = view.findViewById(R.id.homepage_recommend_cover);
            String title = TextConverter.getInstance().convert(this.title);
            imageView.load(cover, title, TextConverter.getInstance().convert(this.author));

            TextView textView = view.findViewById(R.id.homepage_recommend_bookname);
            if (textView != null) {

                textView.setText(title);
            }
        }

        @Override
        public String getItemName() {
            return null;
        }

        /**
         * Same mapping as FanwenBookDetail but sets no last chapter, as this type has no such
         * field. title here is the raw field, not the converted text shown in the cell.
         */
        public SearchBookBean convertToSearchBookBean() {
            SearchBookBean item = new SearchBookBean();
            item.setNoteUrl(chapterUrl);
            item.setCoverUrl(cover);
            item.setOrigin(BookUtils.getOrigin(sourceType));
            item.setTag(BookUtils.getTag(chapterUrl));
            item.setName(title);
            item.setAuthor(author);
            item.setKind(cateName);
            item.setIntroduce(shortIntro);
            return item;
        }
    }
}
