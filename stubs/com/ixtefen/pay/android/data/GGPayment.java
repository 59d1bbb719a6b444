/*
 * Stand-in for the platform's billing SDK (a payment request and its catalogue), not rebuilt.
 */
package com.ixtefen.pay.android.data;

import java.util.List;
import java.util.Locale;

public class GGPayment {

    String appId;
    String buyerId;
    String token;
    int appServerId;
    int roleId;
    int platform;
    String virtualCurrencyName;
    Locale locale;
    String transactionId;

    public String getTransactionId() {
        return transactionId;
    }

    public int getRoleId() {
        return roleId;
    }

    public int getAppServerId() {
        return appServerId;
    }

    public static class GGPaymentBuilder {
        private final GGPayment payment = new GGPayment();

        public GGPaymentBuilder setAppId(String appId) {
            payment.appId = appId;
            return this;
        }

        public GGPaymentBuilder setBuyerId(String buyerId) {
            payment.buyerId = buyerId;
            return this;
        }

        public GGPaymentBuilder setToken(String token) {
            payment.token = token;
            return this;
        }

        public GGPaymentBuilder setServerId(int serverId) {
            payment.appServerId = serverId;
            return this;
        }

        public GGPaymentBuilder setRoleId(int roleId) {
            payment.roleId = roleId;
            return this;
        }

        public GGPaymentBuilder setPlatform(int platform) {
            payment.platform = platform;
            return this;
        }

        public GGPaymentBuilder setVirtualCurrencyName(String name) {
            payment.virtualCurrencyName = name;
            return this;
        }

        public GGPaymentBuilder setLocale(Locale locale) {
            payment.locale = locale;
            return this;
        }

        public GGPayment build() {
            return payment;
        }
    }

    public static class Denomination {
        private final String itemId;
        private final String name;
        private final double price;

        public Denomination(String itemId, String name, double price) {
            this.itemId = itemId;
            this.name = name;
            this.price = price;
        }

        public String getItemId() {
            return itemId;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }
    }

    public static class PaymentChannel {
        private final String channelId;
        private final String name;
        private final String description;
        private final int discount;
        private final List<Denomination> items;

        public PaymentChannel(String channelId, String name, String description, int discount, List<Denomination> items) {
            this.channelId = channelId;
            this.name = name;
            this.description = description;
            this.discount = discount;
            this.items = items;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getDiscount() {
            return discount;
        }

        public List<Denomination> getItems() {
            return items;
        }
    }
}
