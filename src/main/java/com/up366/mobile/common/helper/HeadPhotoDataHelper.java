/*
 * Supplies the fixed set of preset avatars a user can choose from, each with a display position, a
 * label and a picture URL. getDatas builds a new list on every call, so marking entries selected
 * on one list has no effect on lists returned to other callers.
 */
package com.up366.mobile.common.helper;

import java.util.ArrayList;
import java.util.List;

public class HeadPhotoDataHelper {

    /**
     * One avatar choice, holding a mutable selection flag alongside its display data.
     */
    public static class PhotoData {

        /**
         * Position of the entry among the choices; the preset list numbers them from 1, not 0.
         */
        private int displayOrder;
        private String name;
        private String picPath;
        private boolean selected;

        /**
         * selected is not a constructor argument, so every new entry starts unselected until
         * setSelected is called.
         */
        public PhotoData(int displayOrder, String name, String picPath) {
            this.picPath = picPath;
            this.name = name;
            this.displayOrder = displayOrder;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }

        public void setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Returns exactly ten entries with display orders 1 through 10, added in that order, so the
     * list is already sorted by displayOrder. Each name keeps the trailing space it is written
     * with here, which matters if names are compared or measured.
     */
    public List<PhotoData> getDatas() {
        List<PhotoData> photoDatas = new ArrayList<>();
        photoDatas.add(new PhotoData(1, "学园小天 ", "https://avatars.example/2020/05/31/f626b8d0a28e11ea8f035ba1e0f2fe34/2189710d5d5534dce8c72e3c96892c46.png"));
        photoDatas.add(new PhotoData(2, "宇航员小天 ", "https://avatars.example/2020/05/31/abaa4560a28e11ea8f035ba1e0f2fe34/15bb829c7ea7cc7d5a7942df12de0fa1.png"));
        photoDatas.add(new PhotoData(3, "王者小天 ", "https://avatars.example/2020/05/30/89b46c60a28e11ea8f035ba1e0f2fe34/03364d940aec92cf704181849f74f36b.png"));
        photoDatas.add(new PhotoData(4, "学习侠小天 ", "https://avatars.example/2020/05/31/d113e860a28e11ea8f035ba1e0f2fe34/059f45f15f0c5aab74ebd1006d0df37d.png"));
        photoDatas.add(new PhotoData(5, "爱心小天 ", "https://avatars.example/2020/05/30/4c8403b0a28d11ea8f035ba1e0f2fe34/d6fb9588e0335ddc0773a685a31ef52a.png"));
        photoDatas.add(new PhotoData(6, "美食家小天 ", "https://avatars.example/2020/05/30/e9e13380a28d11ea8f035ba1e0f2fe34/9bc2d24d0d584c5b357839d16c9e48bd.png"));
        photoDatas.add(new PhotoData(7, "奋斗的小天 ", "https://avatars.example/2020/05/30/10ddab80a28e11ea8f035ba1e0f2fe34/a08d20a806edf8d09d7d5a344a2d50ff.png"));
        photoDatas.add(new PhotoData(8, "博士小天 ", "https://avatars.example/2020/05/30/b8330020a28d11ea8f035ba1e0f2fe34/2e8899b2daf7b92929af381e727d38c4.png"));
        photoDatas.add(new PhotoData(9, "医生小天 ", "https://avatars.example/2020/05/30/5072fbb0a28e11ea8f035ba1e0f2fe34/41c22d280e4687579796dd4ee2ec3460.png"));
        photoDatas.add(new PhotoData(10, "阳光小天 ", "https://avatars.example/2020/05/30/3395ea20a28e11ea8f035ba1e0f2fe34/89b1ac10654c68a81bea5c778640e71c.png"));
        return photoDatas;
    }
}
