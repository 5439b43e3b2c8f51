/*
 * Describes the SearchMoreTemplate entity to ObjectBox: its names, numeric entity id 9, class,
 * cursor factory, id getter and eight stored properties keyed by rowId. The static fields are
 * built once when the class loads, and the EntityInfo methods hand them out, so every caller
 * shares one set of schema objects. Each Property pairs an ordinal, its position in
 * __ALL_PROPERTIES, with a model property id; here the ids run ordinal plus one, from rowId at 1
 * to isAppIntent at 8.
 */
package io.branch.search.sesame_lite.internal;

import cursorfactories.SearchMoreTemplateCursorFactory;

import app.search11.SearchMoreTemplateTimestampExtractor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SearchMoreTemplate_ implements EntityInfo<SearchMoreTemplate> {

  public static final String __DB_NAME = "SearchMoreTemplate";
  /**
   * getEntityId returns this value as a literal rather than reading the field, so a change here
   * must be repeated there; the same holds for the name strings and getEntityName and getDbName.
   */
  public static final int __ENTITY_ID = 9;
  public static final String __ENTITY_NAME = "SearchMoreTemplate";

  public static final Class<SearchMoreTemplate> __ENTITY_CLASS = SearchMoreTemplate.class;

  public static final CursorFactory __CURSOR_FACTORY = new SearchMoreTemplateCursorFactory();
  public static final SearchMoreTemplateTimestampExtractor __ID_GETTER =
      new SearchMoreTemplateTimestampExtractor();

  /**
   * This has to stay above the property fields: static fields initialize in text order, and each
   * Property is passed __INSTANCE, which would still be null if this line moved below them.
   */
  @SuppressWarnings("unchecked")
  public static final SearchMoreTemplate_ __INSTANCE = new SearchMoreTemplate_();

  // Properties
  public static final Property<SearchMoreTemplate> rowId =
      new Property<>(__INSTANCE, 0, 1, long.class, "rowId", true, "rowId");
  public static final Property<SearchMoreTemplate> type =
      new Property<>(__INSTANCE, 1, 2, String.class, "type");
  public static final Property<SearchMoreTemplate> packageName =
      new Property<>(__INSTANCE, 2, 3, String.class, "packageName");
  public static final Property<SearchMoreTemplate> component =
      new Property<>(__INSTANCE, 3, 4, String.class, "component");
  public static final Property<SearchMoreTemplate> label =
      new Property<>(__INSTANCE, 4, 5, String.class, "label");
  public static final Property<SearchMoreTemplate> iconUri =
      new Property<>(__INSTANCE, 5, 6, String.class, "iconUri");
  public static final Property<SearchMoreTemplate> intentUriTemplate =
      new Property<>(__INSTANCE, 6, 7, String.class, "intentUriTemplate");
  public static final Property<SearchMoreTemplate> isAppIntent =
      new Property<>(__INSTANCE, 7, 8, boolean.class, "isAppIntent");

  /**
   * The array must list the properties in ordinal order, rowId at 0 through isAppIntent at 7,
   * matching the second Property argument.
   */
  @SuppressWarnings("unchecked")
  public static final Property<SearchMoreTemplate>[] __ALL_PROPERTIES = new Property[]{
          rowId,
          type,
          packageName,
          component,
          label,
          iconUri,
          intentUriTemplate,
          isAppIntent
  };

  /**
   * This points at rowId, the only property built with the id flag set to true; rowId must be
   * declared above this line or this field would be null.
   */
  public static final Property<SearchMoreTemplate> __ID_PROPERTY = rowId;

  @Override
  public String getEntityName() {
    return "SearchMoreTemplate";
  }

  @Override
  public Class<SearchMoreTemplate> getEntityClass() {
    return SearchMoreTemplate.class;
  }

  @Override
  public String getDbName() {
    return "SearchMoreTemplate";
  }

  @Override
  public int getEntityId() {
    return 9;
  }

  @Override
  public IdGetter getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public Property<SearchMoreTemplate>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<SearchMoreTemplate> getIdProperty() {
    return __ID_PROPERTY;
  }
}
