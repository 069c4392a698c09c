package com.tv.core.entity;

import ___.BaseResponseEntity;

import androidx.annotation.Keep;

/**
 * 产品支付二维码Response实体
 */
@Keep
public class WXProductPayQrCodeResponseEntity extends BaseResponseEntity<WXProductPayQrCodeData> {
}
