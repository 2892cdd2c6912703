/*
 * An empty Serializable type with no fields, so its instances carry no data.
 */
package ch.prinovik.android.model;

import java.io.Serializable;

public class CityModel implements Serializable {
}
