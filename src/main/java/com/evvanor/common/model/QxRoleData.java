/*
 * Mutable bean of role attributes. ApiClient.roleParams sends only the first eight fields (id,
 * name, level, server id and name, VIP level, money, creation time) for create, login and level-up
 * reports. The remaining fields travel with the object but are not part of those requests. String
 * fields default to "" and int fields to 0. The customer-service link reads the id, name, server
 * id and server name.
 */
package com.evvanor.common.model;

/**
 * 游戏角色数据上报
 */
public class QxRoleData {

    private String roleId = "";
    private String roleName = "";
    /**
     * Kept as a string and sent verbatim, so the level-up report carries whatever format the game
     * sets.
     */
    private String roleLevel = "";
    /**
     * The Servce spelling is part of getter names that ApiClient calls, so renaming means updating
     * those callers; the values go out as server_id and server_name.
     */
    private String servceId = "";
    private String servceName = "";
    private String vipLevel = "";
    private String userMoney = "";
    /**
     * Sent verbatim as role_ctime; no format or unit is checked here.
     */
    private String roleCTime = "";
    private String gender = "";
    /**
     * professionid, power, partyid and partyroleid default to 0, so an unset value looks the same
     * as a real 0.
     */
    private int professionid;
    private String profession = "";
    private int power;
    private int partyid;
    private String partyname = "";
    private int partyroleid;
    private String partyrolename = "";
    /**
     * Held as a string, so totals keep whatever format the game supplies; nothing here parses
     * them.
     */
    private String pay_total = "";
    private String roleLevelMTime = "";
    private String task_id = "";
    private String task_name = "";
    private String status = "";
    private String honor_id = "";
    private String honor_name = "";

    public String getRoleId() {
        return roleId;
    }

    /**
     * A null is stored as is; role requests send it as an empty string through orEmpty, and only a
     * non-null role object is required.
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServceId() {
        return servceId;
    }

    public void setServceId(String servceId) {
        this.servceId = servceId;
    }

    public String getServceName() {
        return servceName;
    }

    public void setServceName(String servceName) {
        this.servceName = servceName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getPartyid() {
        return partyid;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public int getPartyroleid() {
        return partyroleid;
    }

    public void setPartyroleid(int partyroleid) {
        this.partyroleid = partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public String getPay_total() {
        return pay_total;
    }

    public void setPay_total(String pay_total) {
        this.pay_total = pay_total;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHonor_id() {
        return honor_id;
    }

    public void setHonor_id(String honor_id) {
        this.honor_id = honor_id;
    }

    public String getHonor_name() {
        return honor_name;
    }

    public void setHonor_name(String honor_name) {
        this.honor_name = honor_name;
    }
}
