/*
 * Paged search result: data wraps total, page_num and current_page with a list of DataBean books.
 * DataBean is also a PageGridView item that draws its cover and converted name, and
 * KanxsCategoryBookList reuses it for category listings.
 */
package com.custom.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wihaohao.PageGridView;

import ads.TextConverter;

import io.nine.yaunbog.R;

import java.io.Serializable;
import java.util.List;

public class KanxsBookSearchListBean extends KanxsBase {

    public Inner data;

    /**
     * Extends Base, so it carries its own ok flag, separate from the outer one.
     */
    public static class Inner extends Base {
        public int total, page_num, current_page;

        public List<DataBean> data;

    }

    /**
     * All counters are strings, so any arithmetic on them needs parsing first.
     */
    public static class DataBean implements PageGridView.ItemModel, Serializable {

        public String name;
        public String intro;
        public String retention;
        public String word_number;
        public String novelId;
        public String reading_num;
        public String marknum;
        public String readernum;
        public String novelRetain;

        public String book_id;
        public String author;
        public String cover;
        public String isover;

        @Override
        public void setIcon(ImageView imageView) {

        }

        /**
         * When the name view exists, name is overwritten with its converted text, so drawing
         * changes the field in place.
         */
        @Override
        public void setItemView(View view) {
            ImageView imageView = view.findViewById(R.id.homepage_recommend_cover);
            Glide.with(view.getContext()).load(cover).into(imageView);
            TextView textView = view.findViewById(R.id.homepage_recommend_bookname);
            if (textView != null) {
                name = TextConverter.getInstance().convert(name);
                textView.setText(name);
            }
        }

        /**
         * Returns null, as the other grid items here do.
         */
        @Override
        public String getItemName() {
            return null;
        }
    }
}
