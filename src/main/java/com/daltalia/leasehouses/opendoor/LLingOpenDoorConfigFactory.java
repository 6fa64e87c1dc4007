/*
 * Builds an open-door config from a type, a key array and an account array captured once at
 * construction; each createConfig call returns a new config.
 */
package com.daltalia.leasehouses.opendoor;

import com.talvelio.api.lling.LLingOpenDoorConfig;

public class LLingOpenDoorConfigFactory implements OpenDoorConfigFactory
{
    private int type;
    private  String[] openKeys;
    private  String[] accounts;
    
    public LLingOpenDoorConfigFactory(int type,String[] openKeys,String[] accounts)
    {
        this.type=type;
        this.openKeys=openKeys;
        this.accounts=accounts;
    }
    
    @Override
    public LLingOpenDoorConfig createConfig()
    {
        // A null account array selects the two-argument config constructor.
        return accounts==null?new LLingOpenDoorConfig(type, openKeys):new LLingOpenDoorConfig(type, openKeys,accounts);
    }
    
}
