package idgetters;

import io.branch.search.sesame_lite.internal.ContactActions;
import io.objectbox.internal.IdGetter;

/**
 * Reads the ObjectBox id of a ContactActions (its row id).
 */
public final class ContactActionsIdGetter implements IdGetter<ContactActions> {
    @Override
    public long getId(ContactActions entity) {
        return entity.getRowId();
    }
}
