// Stand-in for the PageGridView library (not served here): only its grid item interface.
package com.wihaohao;

import android.view.View;
import android.widget.ImageView;

public class PageGridView {
    public interface ItemModel {
        void setIcon(ImageView imageView);

        void setItemView(View view);

        String getItemName();
    }
}
