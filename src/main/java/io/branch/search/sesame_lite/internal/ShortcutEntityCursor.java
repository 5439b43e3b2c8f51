/*
 * Writes ShortcutEntity objects into an ObjectBox store through the native cursor. The static
 * column numbers are copied from the model property ids in ShortcutEntity_, not from the ordinals,
 * so for example idHashColumn is 24 and isDefaultColumn is 4. put spreads the entity's thirteen
 * strings and three long-valued fields across four collect calls on the same cursor, and getId
 * defers to the id getter shared with ShortcutEntity_.
 */
package io.branch.search.sesame_lite.internal;

import app.search11.ShortcutEntityTimestampExtractor;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ShortcutEntityCursor extends Cursor<ShortcutEntity> {

  /**
   * This is the same object as ShortcutEntity_.idGetter, so ids are read the same way by the
   * cursor and by the entity info.
   */
  public final static ShortcutEntityTimestampExtractor idGetter = ShortcutEntity_.idGetter;

  public final static int idColumn = ShortcutEntity_.id.id;
  public final static int idHashColumn = ShortcutEntity_.idHash.id;
  public final static int groupIdColumn = ShortcutEntity_.groupId.id;

  public final static int typeColumn = ShortcutEntity_.type.id;
  public final static int userSerialColumn = ShortcutEntity_.userSerial.id;
  public final static int packageNameColumn = ShortcutEntity_.packageName.id;
  public final static int componentColumn = ShortcutEntity_.component.id;
  public final static int isDefaultColumn = ShortcutEntity_.isDefault.id;
  public final static int displayLabelColumn = ShortcutEntity_.displayLabel.id;
  public final static int iconUriColumn = ShortcutEntity_.iconUri.id;

  public final static int intentUriColumn = ShortcutEntity_.intentUri.id;
  public final static int deactivatedOnColumn = ShortcutEntity_.deactivatedOn.id;

  public final static int typeData1Column = ShortcutEntity_.typeData1.id;
  public final static int typeData2Column = ShortcutEntity_.typeData2.id;
  public final static int typeData3Column = ShortcutEntity_.typeData3.id;
  public final static int typeData4Column = ShortcutEntity_.typeData4.id;

  /**
   * Binds the native cursor handle inside the given transaction to the ShortcutEntity schema held
   * by ShortcutEntity_.__INSTANCE.
   */
  public ShortcutEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ShortcutEntity_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(ShortcutEntity entity) {
    return idGetter.getId(entity);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public long put(ShortcutEntity entity) {
    // get ids
    int idColumnId = entity.getId() != null ? idColumn : 0;
    // A column number of 0 tells collect to skip that slot, so a null string is left out of the
    // record rather than written.
    int idHashColumnId = entity.getIdHash() != null ? idHashColumn : 0;
    int groupIdColumnId = entity.getGroupId() != null ? groupIdColumn : 0;
    int typeColumnId =
            entity.getType() != null ? ShortcutEntityCursor.typeColumn : 0;
    // flags: 1 starts a put, 0 continues it, 2 completes it
    collect400000(cursor, 0,
            1,
            idColumnId, entity.getId(),
            idHashColumnId, entity.getIdHash(),
            groupIdColumnId, entity.getGroupId(),

            typeColumnId, entity.getType()
    );

    // get remaining ids
    int packageNameColumnId =
            entity.getPackageName() != null ? ShortcutEntityCursor.packageNameColumn : 0;
    int componentColumnId = entity.getComponent() != null ? componentColumn : 0;
    int displayLabelColumnId = entity.getDisplayLabel() != null ? displayLabelColumn : 0;
    int iconUriColumnId = entity.getIconUri() != null ? iconUriColumn : 0;
    collect400000(cursor, 0,
            0,
            packageNameColumnId, entity.getPackageName(),
            componentColumnId, entity.getComponent(),
            displayLabelColumnId, entity.getDisplayLabel(),
            iconUriColumnId, entity.getIconUri()
    );

    int intentUriColumnId = entity.getIntentUri() != null ? intentUriColumn : 0;
    int typeData1ColumnId = entity.getTypeData1() != null ? typeData1Column : 0;
    int typeData2ColumnId = entity.getTypeData2() != null ? typeData2Column : 0;
    int typeData3ColumnId = entity.getTypeData3() != null ? typeData3Column : 0;
    // The third batch carries intentUri and the first three typeData strings; typeData4 does not
    // fit in these four string slots and goes into the final call.
    collect400000(cursor, 0,
            0,
            intentUriColumnId, entity.getIntentUri(),

            typeData1ColumnId, entity.getTypeData1(),
            typeData2ColumnId, entity.getTypeData2(),
            typeData3ColumnId, entity.getTypeData3()
    );

    int typeData4ColumnId =
            entity.getTypeData4() != null ? typeData4Column : 0;
    // The final call passes the entity's rowId as key with flag 2. It fills its one remaining
    // string slot with typeData4, and puts userSerial, deactivatedOn and isDefault into the three
    // long slots, with isDefault stored as 1 or 0. The int, float and double slots are left unused
    // with column 0. The return value is the row key the store used.
    long pk = collect313311(cursor, entity.getRowId(),
            2,
            typeData4ColumnId, entity.getTypeData4(),
            0, null,
            0, null,
            0, null,
            userSerialColumn, entity.getUserSerial(),
            deactivatedOnColumn, entity.getDeactivatedOn(),
            isDefaultColumn, entity.isDefault() ? 1 : 0,
            0, 0,
            0, 0,
            0, 0,
            0, 0.0F,
            0, 0.0
    );
    // Writing the key back into the entity lets a later put of the same object target that row
    // instead of adding a new one.
    entity.setRowId(pk);

    return pk;
  }
}
