/*
 * Holds the ObjectBox schema for ShortcutEntity: entity id 1, its names, class, cursor factory, id
 * getter and seventeen properties, with rowId as the key. ShortcutEntityCursor reads each
 * Property's id field to get its column numbers, and the EntityInfo methods return the static
 * fields so every caller shares one set of objects. Property ordinals run 0 to 16 in declaration
 * order, while the model ids are scattered, for instance idHash 24, userSerial 25 and isDefault 4,
 * so the two numbers must not be confused.
 */
package io.branch.search.sesame_lite.internal;

import cursorfactories.ShortcutEntityCursorFactory;

import app.search11.ShortcutEntityTimestampExtractor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ShortcutEntity_ implements EntityInfo<ShortcutEntity> {

  public static final int __ENTITY_ID = 1; // ID of ShortcutEntity
  public static final String __DB_NAME = "ShortcutEntity";
  public static final String __ENTITY_NAME = "ShortcutEntity";

  public static final Class<ShortcutEntity> __ENTITY_CLASS = ShortcutEntity.class;

  public static final CursorFactory __CURSOR_FACTORY = new ShortcutEntityCursorFactory();
  /**
   * This instance is also exposed as ShortcutEntityCursor.idGetter, so the cursor and getIdGetter
   * hand out the same object.
   */
  public static final ShortcutEntityTimestampExtractor idGetter = new ShortcutEntityTimestampExtractor();

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<ShortcutEntity> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public IdGetter getIdGetter() {
    return idGetter;
  }

  @Override
  public CursorFactory getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  /**
   * This must stay above the property fields: statics initialize top to bottom, and each Property
   * is passed __INSTANCE, which would still be null if it were declared later.
   */
  @SuppressWarnings("unchecked")
  public static final ShortcutEntity_ __INSTANCE = new ShortcutEntity_();

  // Properties
  public static final Property<ShortcutEntity> rowId =
      new Property<>(__INSTANCE, 0, 1, long.class, "rowId", true, "rowId");
  public static final Property<ShortcutEntity> id =
      new Property<>(__INSTANCE, 1, 2, String.class, "id");
  /**
   * The second argument is the ordinal and the third is the model id that becomes the cursor's
   * column number; here ordinal 2 maps to id 24.
   */
  public static final Property<ShortcutEntity> idHash =
      new Property<>(__INSTANCE, 2, 24, String.class, "idHash");
  public static final Property<ShortcutEntity> groupId =
      new Property<>(__INSTANCE, 3, 17, String.class, "groupId");
  public static final Property<ShortcutEntity> type =
      new Property<>(__INSTANCE, 4, 5, String.class, "type");
  public static final Property<ShortcutEntity> userSerial =
      new Property<>(__INSTANCE, 5, 25, long.class, "userSerial");
  public static final Property<ShortcutEntity> packageName =
      new Property<>(__INSTANCE, 6, 6, String.class, "packageName");
  public static final Property<ShortcutEntity> component =
      new Property<>(__INSTANCE, 7, 7, String.class, "component");
  /**
   * The schema types this property as boolean, but ShortcutEntityCursor.put writes it through a
   * long slot as 1 or 0.
   */
  public static final Property<ShortcutEntity> isDefault =
      new Property<>(__INSTANCE, 8, 4, boolean.class, "isDefault");
  public static final Property<ShortcutEntity> displayLabel =
      new Property<>(__INSTANCE, 9, 8, String.class, "displayLabel");
  public static final Property<ShortcutEntity> iconUri =
      new Property<>(__INSTANCE, 10, 10, String.class, "iconUri");
  public static final Property<ShortcutEntity> intentUri =
      new Property<>(__INSTANCE, 11, 12, String.class, "intentUri");
  public static final Property<ShortcutEntity> deactivatedOn =
      new Property<>(__INSTANCE, 12, 18, long.class, "deactivatedOn");
  public static final Property<ShortcutEntity> typeData1 =
      new Property<>(__INSTANCE, 13, 14, String.class, "typeData1");
  public static final Property<ShortcutEntity> typeData2 =
      new Property<>(__INSTANCE, 14, 15, String.class, "typeData2");
  public static final Property<ShortcutEntity> typeData3 =
      new Property<>(__INSTANCE, 15, 16, String.class, "typeData3");
  public static final Property<ShortcutEntity> typeData4 =
      new Property<>(__INSTANCE, 16, 23, String.class, "typeData4");

  /**
   * The array lists the properties in ordinal order, 0 to 16, matching the second Property
   * argument. A new property needs its next ordinal here and a slot in ShortcutEntityCursor.put.
   */
  @SuppressWarnings("unchecked")
  public static final Property<ShortcutEntity>[] __ALL_PROPERTIES = new Property[]{
          rowId,
          id,
          idHash,
          groupId,
          type,
          userSerial,
          packageName,
          component,
          isDefault,
          displayLabel,
          iconUri,
          intentUri,
          deactivatedOn,
          typeData1,
          typeData2,
          typeData3,
          typeData4
  };

  /**
   * This points at rowId, the only property created with the id flag set to true.
   */
  public static final Property<ShortcutEntity> __ID_PROPERTY = rowId;

  @Override
  public Property<ShortcutEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<ShortcutEntity> getIdProperty() {
    return __ID_PROPERTY;
  }
}
