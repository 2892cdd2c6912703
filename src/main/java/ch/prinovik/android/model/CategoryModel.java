/*
 * A category tree node mapped from JSON by Gson, with sub categories nested in the same type.
 * checkNull walks the whole tree once after parsing, so that names and child lists can be used
 * without null checks at any depth.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryModel implements Serializable {

    /**
     * An int, so a missing category_id becomes 0.
     */
    @SerializedName("category_id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("sub_categories")
    private ArrayList<CategoryModel> subCategoryList;

    /**
     * Missing booleans become false.
     */
    @SerializedName("is_product")
    private boolean product;

    @SerializedName("description_visible")
    private boolean descriptionVisible;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CategoryModel> getSubCategoryList() {
        return subCategoryList;
    }

    public boolean isProduct() {
        return product;
    }

    public boolean isDescriptionVisible() {
        return descriptionVisible;
    }

    public String getCategoryIdString() {
        // For example, id 12 gives "12".
        return String.valueOf(id);
    }

    /**
     * Puts an empty list in each missing sub category list and "" in each missing name, all levels down.
     */
    public static void checkNull(ArrayList<CategoryModel> categoryList) {
        if (categoryList == null) {
            return;
        }
        for (CategoryModel category : categoryList) {
            if (category.name == null) {
                category.name = "";
            }
            if (category.subCategoryList == null) {
                // Filled in before the recursion, so every leaf ends with an empty list rather
                // than null.
                category.subCategoryList = new ArrayList<>();
            }
            // Recurses one level per depth of the tree; a null element at any level throws a
            // NullPointerException.
            checkNull(category.subCategoryList);
        }
    }
}
