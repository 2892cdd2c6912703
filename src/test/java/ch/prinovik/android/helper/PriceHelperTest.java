package ch.prinovik.android.helper;

import ch.prinovik.android.model.menu.MenuProductModel;
import ch.prinovik.android.model.menu.MenuProductOptionValueModel;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class PriceHelperTest {

    private static final String MARGHERITA = "{\"product_id\":\"101\",\"name\":\"Pizza Margherita\",\"price\":\"16.00\",\"options\":["
            + "{\"product_option_id\":\"1011\",\"name\":\"Grösse\",\"type\":\"radio\",\"option_values\":["
            + "{\"product_option_value_id\":\"10111\",\"name\":\"Normal\",\"price\":\"0.00\"},"
            + "{\"product_option_value_id\":\"10112\",\"name\":\"Gross\",\"price\":\"6.00\"}]},"
            + "{\"product_option_id\":\"1012\",\"name\":\"Extras\",\"type\":\"checkbox\",\"option_values\":["
            + "{\"product_option_value_id\":\"10121\",\"name\":\"Extra Käse\",\"price\":\"2.00\"},"
            + "{\"product_option_value_id\":\"10122\",\"name\":\"Oliven\",\"price\":\"1.50\"}]}]}";

    /** A count change scales the shown price, surcharges included; a count of 0 leaves it as it is. */
    @Test
    public void countChangeScalesTheShownPrice() {
        assertEquals("CHF 51.00", PriceHelper.calculatePriceAfterCountChanged("CHF 25.50", 1, 2));
        assertEquals("CHF 25.50", PriceHelper.calculatePriceAfterCountChanged("CHF 76.50", 3, 1));
        assertEquals("CHF 3.33", PriceHelper.calculatePriceAfterCountChanged("CHF 10.00", 3, 1));
        assertEquals("CHF 5.00", PriceHelper.calculatePriceAfterCountChanged("CHF 5", 0, 2));
    }

    /** An option change prices the product as base price plus every chosen value of every option, times the count. */
    @Test
    public void optionChangeAddsEveryChosenValueOfTheProduct() {
        MenuProductModel product = new Gson().fromJson(MARGHERITA, MenuProductModel.class);
        ArrayList<MenuProductOptionValueModel> sizes = product.getProductOptionList().get(0).getOptionValueModelList();
        ArrayList<MenuProductOptionValueModel> extras = product.getProductOptionList().get(1).getOptionValueModelList();
        sizes.get(1).setSelected(true);
        extras.get(0).setSelected(true);
        assertEquals("CHF 48.00", PriceHelper.calculatePriceAfterRadioOptionValueChanged(2, product, sizes.get(1)));

        extras.get(1).setSelected(true);
        assertEquals("CHF 25.50", PriceHelper.calculatePriceAfterCheckboxOptionValueChanged(1, product, extras));
        extras.get(0).setSelected(false);
        extras.get(1).setSelected(false);
        assertEquals("CHF 66.00", PriceHelper.calculatePriceAfterCheckboxOptionValueChanged(3, product, extras));
    }
}
