/*
 * Adds one public authKey string field, null until assigned, to BaseDataEntity.
 */
package app.cylania.account.entry;

import app.cylania.base.BaseDataEntity;

public class AuthKeyEntity extends BaseDataEntity<AuthKeyEntity>{
    public String authKey;
}
