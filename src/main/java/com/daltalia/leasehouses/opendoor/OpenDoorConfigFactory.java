/*
 * Supplies the config handed to the open-door handler; createConfig builds it on demand.
 */
package com.daltalia.leasehouses.opendoor;

import com.talvelio.api.lling.LLingOpenDoorConfig;

public interface OpenDoorConfigFactory
{
    LLingOpenDoorConfig createConfig();
}
