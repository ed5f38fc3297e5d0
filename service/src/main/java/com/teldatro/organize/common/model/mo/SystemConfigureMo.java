/*
 * Per-group settings bound from the qywx.groups.<groupId> properties by TokenServiceImpl.
 */
package com.teldatro.organize.common.model.mo;

import lombok.Data;

@Data
public class SystemConfigureMo {
    private String corpId;
    private String secret;
    private Integer agentId;
    private String providerCorpId;
    private String providerSecret;
}
