/*
 * Realm-stored record of one purchasable product: id, numeric and display price, currency,
 * subscription flag, title and description.
 */
package com.norrivio.physolymp.model;

import io.realm.RealmObject;

public class Subscription extends RealmObject {

    public String productId;
    public Double priceValue;
    public String priceText;
    public String currency;
    public boolean isSubscription;
    public String title;
    public String description;

    public Subscription() {
    }
}
