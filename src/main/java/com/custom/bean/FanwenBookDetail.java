/*
 * A book record that is also a PageGridView grid item: setItemView draws its cover and converted
 * title into a cell, and convertToSearchBookBean copies its fields into a SearchBookBean. The same
 * type nests in three list fields, so related books share this shape. setIcon does nothing and
 * getItemName returns null.
 */
package com.custom.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvelix.mbook.bean.SearchBookBean;
import com.obvelix.mbook.utils.BookUtils;
import com.wihaohao.PageGridView;

import ads.TextConverter;

import io.nine.yaunbog.R;

import java.io.Serializable;
import java.util.List;

public class FanwenBookDetail implements PageGridView.ItemModel, Serializable {
    public String bookId, status, title, author, cover, shortIntro, lastChapter, chapterUrl, lastUpdate, cateName;
    public List<FanwenBookDetail> SameCategoryBooks, SameUserBooks, listData;
    public String words, editorRecommend, hotRecommend, homePageRecommend, doneStatus;
    public String subCateId, subCateName, catId, siteid, sourceType;
    public int coverResId;
    public List<String> listChapters;

    @Override
    public void setIcon(ImageView imageView) {

    }

    /**
     * Glide loads cover into the cover view. The title is converted only when the name view
     * exists, and the converted text is written back into title, so later reads,
     * convertToSearchBookBean included, see the converted form.
     */
    @Override
    public void setItemView(View view) {
        ImageView imageView = view.findViewById(R.id.homepage_recommend_cover);
        Glide.with(view.getContext()).load(cover).into(imageView);
        TextView textView = view.findViewById(R.id.homepage_recommend_bookname);
        if (textView != null) {
            title = TextConverter.getInstance().convert(title);
            textView.setText(title);
        }
    }

    /**
     * Copies fields one to one except origin and tag, which BookUtils derives from sourceType and
     * chapterUrl; chapterUrl doubles as the note url.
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
        item.setLastChapter(lastChapter);
        item.setIntroduce(shortIntro);
        return item;
    }

    @Override
    public String getItemName() {
        return null;
    }
}
