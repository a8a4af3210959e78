/*
 * Mutable data holder for one exercise: a set of String descriptors (type, title, difficulty,
 * timestamps and several ids) plus a list of answer items, each held in the nested ItemsBean.
 * Values go in only through the setters and come out unchanged through the getters, with no
 * validation, defaulting or conversion, so any null or malformed value is stored as given. The
 * object keeps no shared state and its setters may be called in any order.
 */
package com.meldalor.yibubu.entity;

import java.util.List;

public class TestInfo {

    /**
     * This id is separate from the ExercisesId inside each ItemsBean, and nothing here keeps the
     * two equal, so code that builds items must set both.
     */
    private String ExercisesId;
    private String Type;
    private String Title;
    /**
     * Difficulty and both time fields stay raw Strings; no parsing, format check or ordering
     * happens in this class.
     */
    private String Difficulty;
    private String AddTime;
    private String EditTime;
    private String CoursewareId;
    private String ChapterId;
    private String CurriculumId;
    private String StoreId;
    private String SystemId;
    /**
     * Held by reference: setItems stores the list it is given and getItems returns that same list,
     * so changes made through either show up in this object; it is null until set.
     */
    private List<ItemsBean> Items;

    public String getExercisesId() {
        return ExercisesId;
    }

    public void setExercisesId(String ExercisesId) {
        this.ExercisesId = ExercisesId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDifficulty() {
        return Difficulty;
    }

    public void setDifficulty(String Difficulty) {
        this.Difficulty = Difficulty;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String EditTime) {
        this.EditTime = EditTime;
    }

    public String getCoursewareId() {
        return CoursewareId;
    }

    public void setCoursewareId(String CoursewareId) {
        this.CoursewareId = CoursewareId;
    }

    public String getChapterId() {
        return ChapterId;
    }

    public void setChapterId(String ChapterId) {
        this.ChapterId = ChapterId;
    }

    public String getCurriculumId() {
        return CurriculumId;
    }

    public void setCurriculumId(String CurriculumId) {
        this.CurriculumId = CurriculumId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getSystemId() {
        return SystemId;
    }

    public void setSystemId(String SystemId) {
        this.SystemId = SystemId;
    }

    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> Items) {
        this.Items = Items;
    }

    /**
     * Static nested, so items can be created and filled without any TestInfo instance and only
     * belong to one once added to its Items list.
     */
    public static class ItemsBean {

        private String Id;
        private String ExercisesItemId;
        private String ExercisesId;
        private String ItemVale;
        /**
         * The only numeric field of an item: as an int it reads 0 when never set, so an unset key
         * cannot be told apart from an explicit 0.
         */
        private int RightKey;
        private String StoreId;
        private String SystemId;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getExercisesItemId() {
            return ExercisesItemId;
        }

        public void setExercisesItemId(String ExercisesItemId) {
            this.ExercisesItemId = ExercisesItemId;
        }

        public String getExercisesId() {
            return ExercisesId;
        }

        public void setExercisesId(String ExercisesId) {
            this.ExercisesId = ExercisesId;
        }

        public String getItemVale() {
            return ItemVale;
        }

        public void setItemVale(String ItemVale) {
            this.ItemVale = ItemVale;
        }

        public int getRightKey() {
            return RightKey;
        }

        public void setRightKey(int RightKey) {
            this.RightKey = RightKey;
        }

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String StoreId) {
            this.StoreId = StoreId;
        }

        public String getSystemId() {
            return SystemId;
        }

        public void setSystemId(String SystemId) {
            this.SystemId = SystemId;
        }
    }
}
