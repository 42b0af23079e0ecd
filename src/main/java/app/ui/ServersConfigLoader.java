/*
 * Runs one of two one-shot background loads, chosen by variant. Variant 0 fetches a JSON config
 * object through SessionManager.sendRequest. Every other variant fetches the server list
 * through requestWithRelogin and turns it into ServerInfo records. invoke builds a fresh instance
 * for the given continuation and runs invokeSuspend at once, so the result comes back from invoke
 * itself.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Variant 0 loads the app config, variant 1 loads the server list.
 */
public final class ServersConfigLoader extends SuspendLambda implements Function1<Object, Object> {
   /**
    * Picks the branch in both invoke and invokeSuspend; only 0 is special, and every other value
    * takes the server-list path.
    */
   public final int variant;

   public ServersConfigLoader(int arity, Continuation completion, int variant) {
      super(arity, completion);
      this.variant = variant;
   }

   @Override
   public final Object invoke(Object first) {
      int variant = this.variant;
      Continuation completion = (Continuation) first;
      // Each call creates a new instance instead of reusing this one, and any nonzero variant
      // becomes 1.
      switch (variant) {
         case 0:
            return new ServersConfigLoader(1, completion, 0).invokeSuspend(Unit.INSTANCE);
         default:
            return new ServersConfigLoader(1, completion, 1).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.variant) {
         case 0: {
            ResultKt.throwOnFailure(result);
            SessionManager manager = SessionManager.INSTANCE;
            JSONObject config = null;
            try {
               String token = SessionManager.token;
               // An empty session token is sent as null instead of as an empty string.
               String response = manager.sendRequest(
                  "GET", SessionManager.configUrl, null, token.length() == 0 ? null : token, 8000
               );
               config = new JSONObject(response);
            } catch (Exception e) {
               // the config stays null on any failure
            }
            return config;
         }
         default: {
            ResultKt.throwOnFailure(result);
            // optJSONArray yields null when the servers key is missing or is not an array, which
            // leads to the EmptyList.INSTANCE return below.
            JSONArray array = SessionManager.INSTANCE.requestWithRelogin("GET", "/app/servers", null).optJSONArray("servers");
            if (array != null) {
               int length = array.length();
               int i = 0;
               IntRange range = RangesKt.until(0, length);
               ArrayList objects = new ArrayList<>();
               Iterator iterator = range.iterator();
               while (true) {
                  IntIterator rangeIterator = (IntIterator) iterator;
                  // The loop ends when the iterator has no next index; entries that are not
                  // JSON objects are skipped, so objects can be shorter than array.
                  if (!rangeIterator.hasNext()) {
                     break;
                  }
                  JSONObject object = array.optJSONObject(rangeIterator.nextInt());
                  if (object != null) {
                     objects.add(object);
                  }
               }

               ArrayList servers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(objects, 10));
               int size = objects.size();
               while (i < size) {
                  JSONObject object = (JSONObject) objects.get(i);
                  i++;
                  String id = AppUtils.jsonText(object, "id");
                  String name = object.optString("name");
                  // A blank name such as "  " becomes "Servidor", and current defaults to false
                  // when absent; [{id:a,name:""}, "x", {id:b,current:true}] yields two ServerInfo
                  // entries.
                  if (StringsKt.isBlank(name)) {
                     name = "Servidor";
                  }
                  boolean current = object.optBoolean("current");
                  servers.add(new ServerInfo(id, name, current));
               }
               return servers;
            }
            return EmptyList.INSTANCE;
         }
      }
   }
}
