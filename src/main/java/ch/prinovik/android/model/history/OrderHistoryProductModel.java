/*
 * Serializable model with no fields; Gson maps nothing into it.
 */
package ch.prinovik.android.model.history;

import java.io.Serializable;

public class OrderHistoryProductModel implements Serializable {
}
