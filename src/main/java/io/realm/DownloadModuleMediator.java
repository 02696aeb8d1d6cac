/*
 * Maps Realm's generic model operations onto the static methods of the generated proxy for
 * DownloadFile, the only model class in this module. Most methods first resolve the concrete model
 * class, then either delegate to the proxy or throw the base class's missing-proxy exception for
 * anything else. The table name "download_file" ties name lookups to that class in both
 * directions. The mediator keeps no instance state; its one shared value is the static,
 * unmodifiable set of model classes.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares this class as a Realm module; the checkClass, checkClassName and exception helpers used
 * below come from RealmProxyMediator.
 */
@RealmModule
class DownloadModuleMediator extends RealmProxyMediator {

    /**
     * Built once in the static block with exactly one entry and wrapped as unmodifiable, so
     * getModelClasses can hand the same instance to every caller.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> set = new HashSet<Class<? extends RealmModel>>(1);
        set.add(com.calsano.files_download.bean.DownloadFile.class);
        MODEL_CLASSES = Collections.unmodifiableSet(set);
    }

    public DownloadModuleMediator() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed object is an instance of the generated proxy subclass, so its superclass is
        // the model class, while an unmanaged object is the model class itself; both cases resolve
        // to DownloadFile here.
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();
        if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
            // Column info is read from the realm's schema, so the schema must already contain
            // DownloadFile; update, cache and flags pass straight through to the proxy.
            return (E) clazz.cast(com_calsano_files_download_bean_DownloadFileRealmProxy.copyOrUpdate(realm, (com_calsano_files_download_bean_DownloadFileRealmProxy.DownloadFileColumnInfo) realm.getSchema().getColumnInfo(com.calsano.files_download.bean.DownloadFile.class), (com.calsano.files_download.bean.DownloadFile) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before the equality test, so its own validation fails first, ahead of
        // the missing-proxy exception.
        checkClass(clazz);

        if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
            return com_calsano_files_download_bean_DownloadFileRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Only the superclass is taken here, unlike copyOrUpdate, so the argument must be a
        // managed proxy; an unmanaged DownloadFile resolves to its own parent class and falls into
        // the missing-proxy branch.
        Class<?> clazz = realmObject.getClass().getSuperclass();
        if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
            // Copying starts at depth 0, and maxDepth and the cache are passed through unchanged.
            return (E) clazz.cast(com_calsano_files_download_bean_DownloadFileRealmProxy.createDetachedCopy((com.calsano.files_download.bean.DownloadFile) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException {
        checkClass(clazz);

        // The class is given explicitly and compared with equals, so only DownloadFile itself
        // matches and a subclass takes the missing-proxy branch.
        if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
            return clazz.cast(com_calsano_files_download_bean_DownloadFileRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        checkClass(clazz);

        if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
            // Reads a single object from the stream via the proxy; unlike the JSONObject path,
            // there is no update flag.
            return clazz.cast(com_calsano_files_download_bean_DownloadFileRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        // This is the inverse of getSimpleClassNameImpl; any other name throws after
        // checkClassName has validated the input.
        if (className.equals("download_file")) {
            return com.calsano.files_download.bean.DownloadFile.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new mutable map holding the proxy's expected schema is built on each call, so a caller
        // may change it without affecting later calls.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(1);
        map.put(com.calsano.files_download.bean.DownloadFile.class, com_calsano_files_download_bean_DownloadFileRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // Returns the internal table name that getClazzImpl maps back to DownloadFile.
        if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
            return "download_file";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // Uses isAssignableFrom rather than equals, so DownloadFile and any subclass report true,
        // and every other class reports false instead of throwing.
        return com.calsano.files_download.bean.DownloadFile.class.isAssignableFrom(clazz);
    }

    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Resolves the class the same way as copyOrUpdate, so both managed proxies and plain
        // DownloadFile instances are accepted; the result is the long value returned by the proxy.
        Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
            return com_calsano_files_download_bean_DownloadFileRealmProxy.insert(realm, (com.calsano.files_download.bean.DownloadFile) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
            return com_calsano_files_download_bean_DownloadFileRealmProxy.insertOrUpdate(realm, (com.calsano.files_download.bean.DownloadFile) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // DownloadFile is a top-level class, so the answer is false; any class outside this module
        // throws rather than returning false.
        if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The shared object context is filled before the proxy is constructed and cleared
        // afterwards, so its realm, row and column data are only present while the new proxy is
        // being created.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
                return clazz.cast(new com_calsano_files_download_bean_DownloadFileRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing happens in finally, so it still runs when checkClass or the missing-proxy
            // branch throws, and no row from this call is left in the context.
            objectContext.clear();
        }
    }

    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Both branches throw: DownloadFile gets the not-embedded exception because it is a
        // top-level class, and any other class gets the missing-proxy exception.
        Class<?> clazz = managedObject.getClass().getSuperclass();

        if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
            throw getNotEmbeddedClassException("com.calsano.files_download.bean.DownloadFile");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object;
        // One cache, sized to the collection, is shared by the first single insert and the
        // following iterator insert.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection does nothing. The first element's class picks the proxy for the
        // whole collection, and the rest of the iterator, starting at the second element, goes to
        // the proxy's iterator-based insert.
        if (iterator.hasNext()) {
            object = iterator.next();
            Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();
            if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
                com_calsano_files_download_bean_DownloadFileRealmProxy.insert(realm, (com.calsano.files_download.bean.DownloadFile) object, cache);
                if (iterator.hasNext()) {
                    if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
                        com_calsano_files_download_bean_DownloadFileRealmProxy.insert(realm, iterator, cache);
                    } else {
                        throw getMissingProxyClassException(clazz);
                    }
                }
            } else {
                throw getMissingProxyClassException(clazz);
            }
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object;
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Follows the same flow as the bulk insert, but calls the proxy's insertOrUpdate for both
        // the first element and the rest; an empty collection does nothing.
        if (iterator.hasNext()) {
            object = iterator.next();
            Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();
            if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
                com_calsano_files_download_bean_DownloadFileRealmProxy.insertOrUpdate(realm, (com.calsano.files_download.bean.DownloadFile) object, cache);
                if (iterator.hasNext()) {
                    if (clazz.equals(com.calsano.files_download.bean.DownloadFile.class)) {
                        com_calsano_files_download_bean_DownloadFileRealmProxy.insertOrUpdate(realm, iterator, cache);
                    } else {
                        throw getMissingProxyClassException(clazz);
                    }
                }
            } else {
                throw getMissingProxyClassException(clazz);
            }
        }
    }

    @Override
    public boolean transformerApplied() {
        return true;
    }

}
