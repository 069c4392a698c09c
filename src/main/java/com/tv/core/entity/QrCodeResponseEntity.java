/*
 * Response wrapper around QrCodeDataEntity; the int constructor sets only the inherited errCode
 * and leaves the payload unset.
 */
package com.tv.core.entity;

import ___.BaseResponseEntity;

import androidx.annotation.Keep;

/**
 * 二维码返回Response实体
 */
@Keep
public class QrCodeResponseEntity extends BaseResponseEntity<QrCodeDataEntity> {

    public QrCodeResponseEntity() {

    }

    public QrCodeResponseEntity(int errCode) {
        this.errCode = errCode;
    }
}
