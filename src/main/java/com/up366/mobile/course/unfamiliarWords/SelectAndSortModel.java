/*
 * Holds the sort field, direction and degree for the word list. equals and hashCode compare all
 * three fields, so two instances with the same values count as equal, including when orderField is
 * null on both.
 */
package com.up366.mobile.course.unfamiliarWords;

public class SelectAndSortModel {
    /**
     * These keys choose the comparator in SortWordListUtils.sortList.
     */
    public final static String FIELD_WORD_TIMES = "wordTimes";
    public final static String FIELD_WORD = "word";

    private String orderField;
    private boolean orderDesc;
    private int degree;

    public SelectAndSortModel() {
    }

    public SelectAndSortModel(String orderField, boolean orderDesc, int degree) {
        this.orderField = orderField;
        this.orderDesc = orderDesc;
        this.degree = degree;
    }

    public String getOrderField() {
        return orderField;
    }

    public void setOrderField(String orderField) {
        this.orderField = orderField;
    }

    public boolean isOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(boolean orderDesc) {
        this.orderDesc = orderDesc;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelectAndSortModel model = (SelectAndSortModel) o;

        if (orderDesc != model.orderDesc) return false;
        if (degree != model.degree) return false;
        // A null orderField equals only another null orderField.
        return orderField != null ? orderField.equals(model.orderField) : model.orderField == null;
    }

    @Override
    public int hashCode() {
        // Worked example: a null field, descending, degree 2 gives (0 * 31 + 1) * 31 + 2 = 33.
        int result = orderField != null ? orderField.hashCode() : 0;
        result = 31 * result + (orderDesc ? 1 : 0);
        result = 31 * result + degree;
        return result;
    }
}
