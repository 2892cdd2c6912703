package ch.prinovik.android.helper;

import ch.prinovik.android.model.menu.MenuProductModel;
import ch.prinovik.android.model.menu.MenuProductOptionModel;
import ch.prinovik.android.model.menu.MenuProductOptionValueModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Prices as text. Plain prices look like "12.50", shown prices like "CHF 12.50".
 */
public class PriceHelper {

    private static final String CURRENCY_PREFIX = "CHF ";

    /**
     * "12.5" -> "CHF 12.50"; a text that already carries the currency is reformatted.
     */
    public static String getPriceWithCurreny(String plainPrice) {
        return CURRENCY_PREFIX + format(parse(plainPrice));
    }

    /**
     * "CHF 12.50" -> "12.50".
     */
    public static String removeCurrencyFromPrice(String priceText) {
        return format(parse(priceText));
    }

    /**
     * Two decimals; a "CHF " prefix is kept when present: "CHF 5" -> "CHF 5.00", "5.5" -> "5.50".
     */
    public static String roundFractions(String price) {
        if (price != null && price.trim().startsWith(CURRENCY_PREFIX.trim())) {
            return getPriceWithCurreny(price);
        }
        return removeCurrencyFromPrice(price);
    }

    /**
     * The shown total for oldCount pieces scaled to newCount pieces, option surcharges included.
     */
    public static String calculatePriceAfterCountChanged(String currentPriceText, int oldCount, int newCount) {
        if (oldCount <= 0) {
            return getPriceWithCurreny(currentPriceText);
        }
        BigDecimal total = parse(currentPriceText).multiply(BigDecimal.valueOf(newCount))
                .divide(BigDecimal.valueOf(oldCount), 2, RoundingMode.HALF_UP);
        return CURRENCY_PREFIX + format(total);
    }

    /**
     * (base price + prices of every selected option value of the product) x count. The chosen value
     * is already marked selected by the caller.
     */
    public static String calculatePriceAfterRadioOptionValueChanged(int count, MenuProductModel menuProductModel,
                                                                     MenuProductOptionValueModel selectedValue) {
        return calculateProductPrice(count, menuProductModel);
    }

    /**
     * Like the radio case; checkboxList is the toggled option's value list, part of the product.
     */
    public static String calculatePriceAfterCheckboxOptionValueChanged(int count, MenuProductModel menuProductModel,
                                                                       ArrayList<MenuProductOptionValueModel> checkboxList) {
        return calculateProductPrice(count, menuProductModel);
    }

    private static String calculateProductPrice(int count, MenuProductModel menuProductModel) {
        BigDecimal unitPrice = parse(menuProductModel.getPrice());
        for (MenuProductOptionModel optionModel : menuProductModel.getProductOptionList()) {
            for (MenuProductOptionValueModel valueModel : optionModel.getOptionValueModelList()) {
                if (valueModel.isSelected()) {
                    unitPrice = unitPrice.add(parse(valueModel.getPrice()));
                }
            }
        }
        return CURRENCY_PREFIX + format(unitPrice.multiply(BigDecimal.valueOf(count)));
    }

    /**
     * Reads the number out of a price text; anything unreadable counts as 0.
     */
    private static BigDecimal parse(String price) {
        if (price == null) {
            return BigDecimal.ZERO;
        }
        String number = price.replace(',', '.').replaceAll("[^0-9.\\-]", "");
        try {
            return number.isEmpty() ? BigDecimal.ZERO : new BigDecimal(number);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String format(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
