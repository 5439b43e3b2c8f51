package io.branch.search.sesame_lite.internal;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.EntityInfo;
import io.objectbox.ModelBuilder;
import io.objectbox.Property;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * The sesame store's model, which ObjectBox's build plugin writes as MyObjectBox.builder(): the seven entities with
 * the entity and property ids that their EntityInfo classes give. The plugin's uids stand nowhere in the tree, so
 * each uid is made from those ids (unique and fixed, as the store needs).
 */
public final class MyObjectBox {
    private static final EntityInfo<?>[] ENTITIES = {ShortcutEntity_.__INSTANCE, SearchAlias_.__INSTANCE,
            CachedLink_.__INSTANCE, CachedAlias_.__INSTANCE, SearchMoreTemplate_.__INSTANCE, ShortcutUsage_.__INSTANCE,
            ContactActions_.__INSTANCE};

    private MyObjectBox() {
    }

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        for (EntityInfo<?> entity : ENTITIES) {
            builder.entity(entity);
        }
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder model = new ModelBuilder();
        int lastEntityId = 0;
        for (EntityInfo<?> entity : ENTITIES) {
            int entityId = entity.getEntityId();
            int lastPropertyId = 0;
            for (Property<?> property : entity.getAllProperties()) {
                lastPropertyId = Math.max(lastPropertyId, property.id);
            }
            ModelBuilder.EntityBuilder builder = model.entity(entity.getDbName());
            builder.id(entityId, uid(entityId, 0)).lastPropertyId(lastPropertyId, uid(entityId, lastPropertyId));
            for (Property<?> property : entity.getAllProperties()) {
                int flags = (property.isId ? PropertyFlags.ID : 0) | (property.type.isPrimitive() ? PropertyFlags.NOT_NULL : 0);
                builder.property(property.dbName != null ? property.dbName : property.name, type(property.type))
                        .id(property.id, uid(entityId, property.id)).flags(flags);
            }
            builder.entityDone();
            lastEntityId = Math.max(lastEntityId, entityId);
        }
        model.lastEntityId(lastEntityId, uid(lastEntityId, 0));
        return model.build();
    }

    private static long uid(int entityId, int propertyId) {
        return ((long) entityId << 32) | propertyId;
    }

    /** The store's type for each Java type the entities use. */
    private static int type(Class<?> type) {
        if (type == long.class || type == Long.class) return PropertyType.Long;
        if (type == int.class || type == Integer.class) return PropertyType.Int;
        if (type == boolean.class || type == Boolean.class) return PropertyType.Bool;
        if (type == double.class || type == Double.class) return PropertyType.Double;
        if (type == String[].class) return PropertyType.StringVector;
        if (type == byte[].class) return PropertyType.ByteVector;
        return PropertyType.String;
    }
}
