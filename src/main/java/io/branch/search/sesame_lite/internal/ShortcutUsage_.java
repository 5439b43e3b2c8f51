/*
 * Holds the ObjectBox schema for ShortcutUsage: entity id 10, its names, class, cursor factory, id
 * getter and seven properties keyed by rowId. ShortcutUsageCursor takes its column numbers from
 * each Property's model id, and the EntityInfo methods return these static fields. The two time
 * arrays are declared as byte[] columns, with ShortcutUsage.TimesConverter as the converter and
 * long[] as the type the entity holds. That is why the cursor encodes them before writing.
 */
package io.branch.search.sesame_lite.internal;

import cursorfactories.ShortcutUsageCursorFactory;

import app.search11.ShortcutUsageTimestampExtractor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ShortcutUsage_ implements EntityInfo<ShortcutUsage> {

  public static final int __ENTITY_ID = 10; // ID of ShortcutUsage
  public static final String __DB_NAME = "ShortcutUsage";
  public static final String __ENTITY_NAME = "ShortcutUsage";

  public static final Class<ShortcutUsage> __ENTITY_CLASS = ShortcutUsage.class;

  public static final CursorFactory __CURSOR_FACTORY = new ShortcutUsageCursorFactory();
  public static final ShortcutUsageTimestampExtractor idGetter
          = new ShortcutUsageTimestampExtractor();

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<ShortcutUsage> getEntityClass() {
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
   * This is declared before the properties because each Property takes __INSTANCE, and static
   * fields initialize in text order.
   */
  @SuppressWarnings("unchecked")
  public static final ShortcutUsage_ __INSTANCE = new ShortcutUsage_();

  // Properties
  public static final Property<ShortcutUsage> rowId =
      new Property<>(__INSTANCE, 0, 1, long.class, "rowId", true, "rowId");
  public static final Property<ShortcutUsage> idHash =
      new Property<>(__INSTANCE, 1, 2, String.class, "idHash");
  /**
   * This property has ordinal 2 but model id 11; the cursor uses 11 as its column number.
   */
  public static final Property<ShortcutUsage> viewedCount =
      new Property<>(__INSTANCE, 2, 11, long.class, "viewedCount");
  public static final Property<ShortcutUsage> maxUsageTime =
      new Property<>(__INSTANCE, 3, 5, long.class, "maxUsageTime");
  public static final Property<ShortcutUsage> maxSearchTime =
      new Property<>(__INSTANCE, 4, 6, long.class, "maxSearchTime");
  /**
   * The extra arguments mark this property as not the id and give its database name. They also
   * name the converter and the long[] type the entity holds.
   */
  public static final Property<ShortcutUsage> usageStatsTimes =
      new Property<>(__INSTANCE, 5, 9, byte[].class, "usageStatsTimes",
              false, "usageStatsTimes", ShortcutUsage.TimesConverter.class, long[].class);
  public static final Property<ShortcutUsage> searchOpenTimes =
      new Property<>(__INSTANCE, 6, 10, byte[].class, "searchOpenTimes",
              false, "searchOpenTimes", ShortcutUsage.TimesConverter.class, long[].class);

  /**
   * The array lists the properties in ordinal order, 0 to 6, matching the second Property
   * argument.
   */
  @SuppressWarnings("unchecked")
  public static final Property<ShortcutUsage>[] __ALL_PROPERTIES = new Property[]{
          rowId,
          idHash,
          viewedCount,
          maxUsageTime,
          maxSearchTime,
          usageStatsTimes,
          searchOpenTimes
  };

  public static final Property<ShortcutUsage> __ID_PROPERTY = rowId;

  @Override
  public Property<ShortcutUsage>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<ShortcutUsage> getIdProperty() {
    return __ID_PROPERTY;
  }
}
