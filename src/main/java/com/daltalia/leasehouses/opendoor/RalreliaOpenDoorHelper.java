/*
 * Turns the owners stored through OwnersDbDao into door keys for a single LLing open-door handler.
 * getValidTimeOwners is the shared filter that openDoor, creatUserQR, isAllowOpenDoor and
 * getValidTimeOwner all start from. The visitor-sharing checks read the owner table directly and
 * ignore time limits.
 */
package com.daltalia.leasehouses.opendoor;

import android.content.Context;
import android.text.TextUtils;

import com.talvelio.api.lling.LLingOpenDoorHandler;
import com.talvelio.api.lling.LLingOpenDoorStateListener;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.util.L;
import com.daltalia.leasehouses.util.MethodUtils;
import com.talvelio.api.lling.utils.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RalreliaOpenDoorHelper
{
    /**
     * Holds the context from the first getSingle call that had a non-null one, for the life of the
     * process.
     */
    private static RalreliaOpenDoorHelper instance = null;
    private Context context = null;
    private LLingOpenDoorHandler openDoorHandler = null;
    private OpenDoorConfigFactory configFactory = null;
    
    private RalreliaOpenDoorHelper(Context context)
    {
        this.context = context;
        openDoorHandler = LLingOpenDoorHandler.getSingle(this.context);
    }
    
    /**
     * Returns null while no instance exists and context is null; once the instance exists, later
     * contexts are ignored.
     */
    public synchronized static RalreliaOpenDoorHelper getSingle(Context context)
    {
        if (instance == null && context != null)
        {
            synchronized (RalreliaOpenDoorHelper.class)
            {
                if (instance == null && context != null)
                {
                    instance = new RalreliaOpenDoorHelper(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * An empty id or "0" selects OPENDOOR_TYPE_WIFI; any other id, e.g. "1024", selects
     * OPENDOOR_TYPE_WIFI_AND_BLUE.
     */
    private int getOpenType(String llingId)
    {
        return TextUtils.isEmpty(llingId) || llingId.equals("0") ? Constants.OPENDOOR_TYPE_WIFI : Constants.OPENDOOR_TYPE_WIFI_AND_BLUE;
    }
    
    /*
     * 封装门锁的秘钥数据
     */
    private List<String> getOpenKeys(List<Owners> ownersList)
    {
        // A null owner list yields null rather than an empty list; otherwise one key per owner, in
        // list order.
        List<String> openKeys = null;
        if (ownersList == null)
        {
        }
        else
        {
            openKeys = new ArrayList<String>();
            for (Owners owners : ownersList)
            {
                openKeys.add(owners.getKey());
            }
        }
        return openKeys;
    }
    
    /*
     * 封装门锁的账号数据
     */
    private List<String> getOpenAccounts(List<Owners> ownersList)
    {
        // Same shape as getOpenKeys: null in gives null out, otherwise one entry per owner in list
        // order.
        List<String> accounts = null;
        if (ownersList == null)
        {
        }
        else
        {
            accounts = new ArrayList<String>();
            for (Owners owners : ownersList)
            {
                accounts.add(owners.getKey());
            }
        }
        return accounts;
    }
    
    // 有效的业主列表
    public List<Owners> getValidTimeOwners()
    {
        // 策略：过滤掉不在有效期限内的业主（有效期限设置了，且不在有效期限内的）
        OwnersDbDao dbDao = OwnersDbDao.getSingle(context);
        // The list is pruned in place through its iterator, so queryAll must return a non-null,
        // mutable list.
        List<Owners> ownersList = dbDao.queryAll();
        
        Iterator<Owners> iterOwners = ownersList.iterator();
        while (iterOwners.hasNext())
        {
            Owners owners = iterOwners.next();
            // An empty flag means no limit and the owner stays; "1" triggers the window check, and
            // any other number keeps the owner. A non-numeric flag or time throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(owners.getIsTimeLimit()))
            {
                // 有效期限性已设置
                if (Integer.valueOf(owners.getIsTimeLimit()) == 1)
                {
                    // Both bounds are parsed as longs for MethodUtils.checkTimeLimit, and owners
                    // outside the window are removed.
                    if (!MethodUtils.checkTimeLimit(Long.parseLong(owners.getBeginLimitTime()),
                            Long.parseLong(owners.getEndLimitTime())))
                    {
                        iterOwners.remove();
                    }
                }
            }
        }
        
        return ownersList;
    }
    
    // 是否允许开门
    public boolean isAllowOpenDoor()
    {
        // 策略：如果有一个业主允许开门，则允许开门；一个业主都没有，则不允许开门
        boolean bAllowOpendoor = true;
        // True exactly when at least one owner survives the time filter; an empty table gives
        // false.
        List<Owners> openDoorOwnersList = getValidTimeOwners();
        if (openDoorOwnersList == null || openDoorOwnersList.size() == 0)
        {
            bAllowOpendoor = false;// 不允许开门
        }
        return bAllowOpendoor;
    }
    
    // 获得第一个有效业主
    public Owners getValidTimeOwner()
    {
        // 策略：过滤掉不在有效期限内的业主（有效期限设置了，且不在有效期限内的）
        Owners owner = null;
        // Works on the already filtered list and picks the first owner whose flag is empty or "1".
        // Example: flags "0" then "1" (in window) return the second owner; if none qualifies the
        // result is null.
        List<Owners> ownersList = getValidTimeOwners();
        Iterator<Owners> iterOwner = ownersList.iterator();
        while (iterOwner.hasNext())
        {
            Owners tmpOwner = iterOwner.next();
            if (TextUtils.isEmpty(tmpOwner.getIsTimeLimit()) || Integer.valueOf(tmpOwner.getIsTimeLimit()) == 1)
            {
                owner = tmpOwner;
                break;
            }
        }
        return owner;
    }
    
    // 是否允许创建用户访问二维码
    public boolean isAllowSharedVisiterQR()
    {
        // 策略：如果有一个业主允许分享二维码，则允许；如果一个业主都没有，则不允许
        boolean ballow = false;
        OwnersDbDao ownersDbDao = OwnersDbDao.getSingle(context);
        List<Owners> ownersList = ownersDbDao.queryAll();
        Iterator<Owners> iterOwners = ownersList.iterator();
        while (iterOwners.hasNext())
        {
            Owners owners = iterOwners.next();
            
            // An empty sharing flag counts as allowed, so one owner with no flag is enough for
            // true; an empty table returns false.
            if (TextUtils.isEmpty(owners.getIsVisitorShared()) || Integer.valueOf(owners.getIsVisitorShared()) == 1)
            {
                ballow = true;
                break;
            }
        }
        return ballow;
    }
    
    // 获取允许生成QR的业主列表
    public List<Owners> getAllowSharedQROfOwner()
    {
        // 策略：只有允许分享业主才可以创建二维码
        
        OwnersDbDao ownersDbDao = OwnersDbDao.getSingle(context);
        // Keeps owners whose sharing flag is empty or "1" and removes the rest in place, e.g. a
        // flag of "0" is dropped.
        List<Owners> ownersList = ownersDbDao.queryAll();
        Iterator<Owners> iterOwners = ownersList.iterator();
        while (iterOwners.hasNext())
        {
            Owners owners = iterOwners.next();
            
            // 设置了且不为1则删除列表项
            if (!TextUtils.isEmpty(owners.getIsVisitorShared()) && Integer.valueOf(owners.getIsVisitorShared()) != 1)
            {
                iterOwners.remove();
            }
        }
        
        return ownersList;
    }
    
    // 开门
    public void openDoor(String llingId, LLingOpenDoorStateListener stateListener)
    {
        // With no valid owner the method returns before touching the handler, so stateListener is
        // never invoked here.
        List<Owners> ownersList = getValidTimeOwners();
        if (ownersList == null || ownersList.size() == 0)
        {
            return;
        }
        
        L.i("llingId="+llingId);
        List<String> openKeys = getOpenKeys(ownersList);
        List<String> accounts = getOpenAccounts(ownersList);
        int openType = getOpenType(llingId);
        // Repeats getOpenType's test: for an empty or "0" id the config also carries the account
        // array, otherwise accounts are null and the key-only config constructor is used.
        if (TextUtils.isEmpty(llingId) || "0".equals(llingId))
        {
            configFactory = new LLingOpenDoorConfigFactory(openType,
                    openKeys.toArray(new String[openKeys.size()]),
                    accounts.toArray(new String[accounts.size()]));
        }
        else
        {
            configFactory = new LLingOpenDoorConfigFactory(openType,
                    openKeys.toArray(new String[openKeys.size()]),
                    null);
        }
        
        L.i(
                "*********************************开门" + openType + "*****************************");
        openDoorHandler.doOpenDoor(configFactory.createConfig(), stateListener);
        
    }
    
    // 创建用户二维码
    public String creatUserQR(int seconds, String llingId)
    {
        List<Owners> ownersList = getValidTimeOwners();
        if (ownersList == null || ownersList.size() == 0)
        {
            return null;
        }
        
        List<String> openKeys = getOpenKeys(ownersList);
        List<String> accounts = getOpenAccounts(ownersList);
        L.i("creatUserQR.linglingId="+llingId);
        // Only the keys, llingId and seconds vary per call; the other arguments are fixed.
        return openDoorHandler.createDoorControlQR(llingId, openKeys, seconds, 3, 0, "12341234");
    }
    
}
