/*
 * Keeps game role records and server query results in a local SQLite database through the
 * framework's DbManager, reached via os.getDb with one shared DaoConfig. getInstance must run
 * before the database methods, because it builds that config (database name and a
 * write-ahead-logging open hook) that each of them passes to os.getDb. Role rows are located by
 * column filters on game, user, server, role and operator-group ids. The save methods merge
 * incoming data into an existing row or insert a new one, and clearRoles deletes stored rows that
 * are absent from a fresh list. Database errors are caught and printed, so callers get null, false
 * or no change instead of an exception.
 */
package com.talrovio.module.gserver.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talrovio.android.framework.DbManager;
import com.talrovio.android.framework.db.sqlite.WhereBuilder;
import com.talrovio.android.framework.exception.DbException;
import com.talrovio.android.framework.os;
import com.talrovio.module.gserver.entity.GSDBRole;
import com.talrovio.module.gserver.entity.GSDBServerResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GSDBUtil {
    /**
     * Process-wide instance, created on the first getInstance call.
     */
    private static GSDBUtil instance;
    /**
     * Database configuration shared by every query and write here; it stays null until getInstance
     * fills it in.
     */
    private DbManager.DaoConfig daoConfig;
    private GSDBUtil(){
    }
    
    /**
     * Synchronized, so threads racing on the first call share one instance and one config. The
     * config is checked on its own, so it is created on any call that finds it missing.
     */
    public static synchronized GSDBUtil getInstance(){
        if(instance == null){
            instance = new GSDBUtil();
        }
        if(instance.daoConfig == null){
            // The listener turns on write-ahead logging each time the database is opened, so reads
            // are not blocked while a write is in progress.
            instance.daoConfig = new DbManager.DaoConfig().setDbName("gsdkv2_d").setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db)
                        throws DbException {
                    db.getDatabase().enableWriteAheadLogging();
                }
            });
        }
        return instance;
    }
    
    /**
     * Two roles count as the same when the user, server and role ids are equal; game and
     * operator-group ids are ignored. equals is called on role1's ids, so those must be non-null.
     */
    private boolean sameRole(GSDBRole role1, GSDBRole role2){
        
        if(!role1.getUserId().equals(role2.getUserId())){
            return false;
        }
        
        if(!role1.getServerId().equals(role2.getServerId())){
            return false;
        }
        
        if(!role1.getRoleId().equals(role2.getRoleId())){
            return false;
        }
        
        return true;
    }
    
    /**
     * Deletes every role row regardless of game or user; server result rows are left in place.
     */
    public void clearCache(){
        try {
            DbManager db = os.getDb(this.daoConfig);
            db.delete(GSDBRole.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Deletes each stored role (same game and user, plus the same group unless isMix) that has no
     * match in datas under sameRole. Example: stored A, B, C with datas [B] deletes A and C. A
     * null datas counts as empty, so every stored row for the filter is deleted.
     */
    public void clearRoles(String gameId, String opGroupId, String userId, boolean isMix, List<GSDBRole> datas){
        List<GSDBRole> sRoles = queryAllData(gameId, opGroupId, userId, isMix);
        if(sRoles != null && sRoles.size() > 0){
            
            if(datas == null){
                datas = new ArrayList<GSDBRole>();
            }
            
            int size1 = sRoles.size();
            int size2 = datas.size();
            // Nested scan over stored × incoming roles; each stored role stops scanning at its
            // first match.
            for(int i = 0; i < size1; i++){
                boolean same = false;
                GSDBRole sRole = sRoles.get(i);
                for(int j = 0; j < size2; j++){
                    GSDBRole role = datas.get(j);
                    if(sameRole(sRole, role)){
                        same = true;
                        break;
                    }
                }
                if(!same){
                    Log.e("result", "delete:" + sRole.getServerId() + "," + sRole.getRoleId());
                    // deleteRole also requires non-empty game, server and role ids, so a stored
                    // row missing any of them is skipped silently.
                    deleteRole(sRole);
                }
            }
        }
    }
    
    /**
     * The game id must be non-empty. The lookup matches game, server and role id, and the user id
     * when one is given, and the first such row is removed. Returns true only when a row was found and deleted.
     */
    public boolean deleteRole(GSDBRole data){
        if (TextUtils.isEmpty(data.getGameId())) {
            return false;
        }
        
        if(TextUtils.isEmpty(data.getServerId())){
            return false;
        }
        
        if(TextUtils.isEmpty(data.getRoleId())){
            return false;
        }
        
        WhereBuilder whereBuilder = WhereBuilder.b();
        whereBuilder.and("g_id", "=", data.getGameId());
        // When the user id is empty the filter has no user condition, so the first row with these
        // game, server and role ids is deleted, whatever its user.
        if (!TextUtils.isEmpty(data.getUserId())) {
            whereBuilder.and("u_id", "=", data.getUserId());
        }
        whereBuilder.and("s_id", "=", data.getServerId());
        whereBuilder.and("r_id", "=", data.getRoleId());
        
        GSDBRole role = null;
        DbManager db = null;
        try {
            db = os.getDb(this.daoConfig);
            role = (GSDBRole)db.selector(GSDBRole.class)
                    .where(whereBuilder)
                    .findFirst();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // role stays null when the lookup threw, so false is returned without trying a delete.
        if(role != null){
            try {
                db.delete(role);
                return true;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    
    /**
     * Every role of this game and user, with the group filter added only when isMix is false,
     * sorted on the l_t column. Returns null when the query throws.
     */
    public List<GSDBRole> queryAllData(String gameId, String opGroupId, String userId, boolean isMix) {
        try{
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("g_id", "=", gameId);
            whereBuilder.and("u_id", "=", userId);
            if(!isMix) {
                whereBuilder.and("o_id", "=", opGroupId);
            }
            return os.getDb(this.daoConfig)
                    .selector(GSDBRole.class)
                    .where(whereBuilder)
                    .orderBy("l_t", true)
                    .findAll();
            
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Same filter and order as queryAllData, limited to rows whose is_legal column is true.
     */
    public List<GSDBRole> queryLegalData(String gameId, String opGroupId, String userId, boolean isMix) {
        try{
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("g_id", "=", gameId);
            whereBuilder.and("u_id", "=", userId);
            whereBuilder.and("is_legal", "=", true);
            if(!isMix){
                whereBuilder.and("o_id", "=", opGroupId);
            }
            return os.getDb(this.daoConfig)
                    .selector(GSDBRole.class)
                    .where(whereBuilder)
                    .orderBy("l_t", true)
                    .findAll();
            
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Looks up a cached server result by its query_md5 key and returns the first match, or null
     * when none exists or the query fails.
     */
    public GSDBServerResult queryServerResult(String queryMD5){
        try{
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("query_md5", "=", queryMD5);
            return (GSDBServerResult)os.getDb(this.daoConfig)
                    .selector(GSDBServerResult.class)
                    .where(whereBuilder)
                    .findFirst();
            
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Rows of this game and group whose up column is false, for every user. No sort order is
     * applied.
     */
    public List<GSDBRole> queryUpdateData(String gameId, String opGroupId) {
        try{
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("g_id", "=", gameId);
            whereBuilder.and("o_id", "=", opGroupId);
            whereBuilder.and("up", "=", false);
            return os.getDb(this.daoConfig)
                    .selector(GSDBRole.class)
                    .where(whereBuilder)
                    .findAll();
            
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * All five ids must be non-empty or nothing happens. Only an existing row gets its login time
     * replaced; no row is inserted.
     */
    public void saveLoginTime(String gameId, String opGroupId, String userId, String serverId, String roleId, long tm){
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        
        if(TextUtils.isEmpty(opGroupId)){
            return;
        }
        
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        
        if (TextUtils.isEmpty(serverId)) {
            return;
        }
        if (TextUtils.isEmpty(roleId)) {
            return;
        }
        
        WhereBuilder whereBuilder = WhereBuilder.b();
        whereBuilder.and("g_id", "=", gameId);
        whereBuilder.and("u_id", "=", userId);
        whereBuilder.and("s_id", "=", serverId);
        whereBuilder.and("r_id", "=", roleId);
        whereBuilder.and("o_id", "=", opGroupId);
        try {
            DbManager db = os.getDb(this.daoConfig);
            GSDBRole role = (GSDBRole)db.selector(GSDBRole.class).where(whereBuilder).findFirst();
            if (role != null) {
                role.setLoginTime(tm);
                db.saveOrUpdate(role);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Merges data into the stored role with the same user, server and role ids; game and group are
     * not in the filter. When no such row exists, data is inserted with the given legal flag.
     */
    public void saveOrUpdate(GSDBRole data, boolean isLegal){
        if (TextUtils.isEmpty(data.getUserId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getServerId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getRoleId())) {
            return;
        }
        
        WhereBuilder whereBuilder = WhereBuilder.b();
        whereBuilder.and("u_id", "=", data.getUserId());
        whereBuilder.and("s_id", "=", data.getServerId());
        whereBuilder.and("r_id", "=", data.getRoleId());
        try {
            DbManager db = os.getDb(this.daoConfig);
            GSDBRole role = (GSDBRole)db.selector(GSDBRole.class).where(whereBuilder).findFirst();
            if (role == null) {
                data.setLegal(isLegal);
                db.saveOrUpdate(data);
            }else{
                // The legal flag changes only while the stored value is false, so once a role is
                // legal this call never clears it.
                if(!role.isLegal()){
                    role.setLegal(isLegal);
                }
                
                // Level and VIP only increase: stored level 30 with incoming 25 stays 30, while
                // incoming 35 gives 35.
                if (data.getRoleLevel() > role.getRoleLevel()) {
                    role.setRoleLevel(data.getRoleLevel());
                }
                
                if (data.getRoleVip() > role.getRoleVip()) {
                    role.setRoleVip(data.getRoleVip());
                }
                
                String roleNmae = data.getRoleName();
                // Name and extend are replaced only by non-empty values, so partial input keeps
                // the stored text.
                if ((!TextUtils.isEmpty(roleNmae))) {
                    role.setRoleName(roleNmae);
                }
                
                // Times only move forward: stored 1000 with incoming 900 gives a difference of
                // -100, and 1000 is kept.
                long tm = data.getModifyTime() - role.getModifyTime();
                if (tm > 0) {
                    role.setModifyTime(data.getModifyTime());
                }
                
                tm = data.getLoginTime() - role.getLoginTime();
                if (tm > 0) {
                    role.setLoginTime(data.getLoginTime());
                }
                
                String extend = data.getExtend();
                if (!TextUtils.isEmpty(extend)) {
                    role.setExtend(extend);
                }
                db.saveOrUpdate(role);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Null or empty lists do nothing; each entry is merged as legal.
     */
    public void saveOrUpdate(List<GSDBRole> list) {
        if((list == null) || (list.size() <= 0)){
            return;
        }
        int len = list.size();
        for(int i = 0; i < len; i++){
            GSDBRole data = list.get(i);
            saveOrUpdate(data, true);
        }
    }
    
    /**
     * Writes the result as given, with no lookup or merge of fields.
     */
    public void saveOrUpdateServerResult(GSDBServerResult data, Context context){
        try {
            DbManager db = os.getDb(this.daoConfig);
            db.saveOrUpdate(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * All five ids must be non-empty. A matching row gets the given updated flag and loses its
     * created flag; when no row matches, nothing is inserted.
     */
    public void saveUpdated(GSDBRole data, boolean up){
        if(TextUtils.isEmpty(data.getGameId())){
            return;
        }
        if (TextUtils.isEmpty(data.getUserId())) {
            return;
        }
        if(TextUtils.isEmpty(data.getServerId())){
            return;
        }
        
        if (TextUtils.isEmpty(data.getRoleId())) {
            return;
        }
        
        if(TextUtils.isEmpty(data.getOpGroupId())){
            return;
        }
        
        WhereBuilder whereBuilder = WhereBuilder.b();
        whereBuilder.and("g_id", "=", data.getGameId());
        whereBuilder.and("u_id", "=", data.getUserId());
        whereBuilder.and("s_id", "=", data.getServerId());
        whereBuilder.and("r_id", "=", data.getRoleId());
        whereBuilder.and("o_id", "=", data.getOpGroupId());
        try {
            DbManager db = os.getDb(this.daoConfig);
            GSDBRole role = (GSDBRole)db.selector(GSDBRole.class).where(whereBuilder).findFirst();
            if(role != null){
                role.setUpdated(up);
                role.setCreated(false);
                db.saveOrUpdate(role);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Null or empty lists do nothing; otherwise each role is handled by the single-role
     * saveUpdated.
     */
    public void saveUpdated(List<GSDBRole> list, boolean up){
        if((list == null) || (list.size() <= 0)){
            return;
        }
        int len = list.size();
        for(int i = 0; i < len; i++){
            GSDBRole data = list.get(i);
            saveUpdated(data, up);
        }
    }
    
    /**
     * Returns the updated rows, or null when an id is missing, nothing matches or the database
     * fails.
     */
    public List<GSDBRole> updateLegal(String gameId, String opGroupId, String userId, String serverInfo) {
        JSONObject jsonObject;
        String serverId = "";
        try {
            // If serverInfo does not parse or has no server_id, serverId stays empty and the check
            // below returns null.
            jsonObject = new JSONObject(serverInfo);
            serverId = jsonObject.getString("server_id");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        
        if(TextUtils.isEmpty(gameId)){
            return null;
        }
        
        if(TextUtils.isEmpty(opGroupId)){
            return null;
        }
        
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        
        if (TextUtils.isEmpty(serverId)) {
            return null;
        }
        
        WhereBuilder whereBuilder = WhereBuilder.b();
        whereBuilder.and("g_id", "=", gameId);
        whereBuilder.and("u_id", "=", userId);
        whereBuilder.and("s_id", "=", serverId);
        whereBuilder.and("o_id", "=", opGroupId);
        try {
            DbManager db = os.getDb(this.daoConfig);
            // Several roles of the same user on this server and group can match; each one is
            // changed.
            List<GSDBRole> list = db.selector(GSDBRole.class).where(whereBuilder).findAll();
            if ((list == null) || list.isEmpty()) {
                return null;
            }
            
            int len = list.size();
            for (int i = 0; i < len; i++) {
                GSDBRole role = (GSDBRole)list.get(i);
                role.setLegal(true);
                // Stores the whole JSON text on each role, not just the server id.
                role.setServerInfo(serverInfo.toString());
            }
            
            // All changed rows are written back with a single call.
            db.saveOrUpdate(list);
            return list;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
        
    }

}
