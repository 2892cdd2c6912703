/*
 * Serializable model with no fields; Gson maps nothing into it.
 */
package ch.prinovik.android.model;

import java.io.Serializable;

public class CampaignModel implements Serializable {
}
