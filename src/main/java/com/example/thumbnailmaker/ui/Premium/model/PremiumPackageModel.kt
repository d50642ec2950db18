/*
 * One package row for PackagesAdapter. The numeric price and the currency code are set after
 * construction.
 */
package com.example.thumbnailmaker.ui.Premium.model

class PremiumPackageModel(
    var price: String,
    var selected: Boolean,
    var discount: String,
    var detail: String,
    var packageSpan: String
) {
    var packagePriceInDigits: Long = 0
    var priceCurrencyCode: String = ""
}
