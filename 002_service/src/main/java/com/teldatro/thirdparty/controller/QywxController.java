package com.teldatro.thirdparty.controller;

import com.teldatro.thirdparty.client.QywxClient;
import com.teldatro.thirdparty.service.TokenService;
import com.teldatro.thirdparty.web.BaseResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/teldatro-thirdparty/open/qywx")
public class QywxController {
    @Autowired
    private TokenService tokenService;
    @Autowired
    private QywxClient qywxClient;

    @GetMapping("/getCodeByGroupId")
    public BaseResult<String> getCodeByGroupId(@RequestParam("groupId") Integer groupId) {
        return BaseResult.success(tokenService.getCodeByGroupId(groupId));
    }

    @GetMapping("/getTokenByGroupId")
    public BaseResult<String> getTokenByGroupId(@RequestParam("groupId") Integer groupId) {
        return BaseResult.success(tokenService.getTokenByGroupId(groupId));
    }

    @GetMapping("/getTicket")
    public BaseResult<String> getTicket(@RequestParam("groupId") Integer groupId, @RequestParam("isAgent") Boolean isAgent) {
        String path = isAgent ? "ticket/get?access_token={token}&type=agent_config" : "get_jsapi_ticket?access_token={token}";
        return BaseResult.success(qywxClient.get(path, tokenService.getToken(groupId)).getString("ticket"));
    }

    @GetMapping("/test")
    public BaseResult<Object> test(@RequestParam("groupId") Integer groupId) {
        return BaseResult.success(tokenService.getJsonToken(groupId));
    }

    @GetMapping("/getProviderToken")
    public BaseResult<String> getProviderToken(@RequestParam("groupId") Integer groupId) {
        return BaseResult.success(tokenService.getProviderToken(groupId));
    }
}
