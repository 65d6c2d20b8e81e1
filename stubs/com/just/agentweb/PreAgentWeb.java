// Stand-in for AgentWeb (com.just.agentweb) written for this project: the created AgentWeb
// before its first page.
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        // This method does nothing here, because createAgentWeb already builds everything. In the
        // library, this call performs the setup.
        return this;
    }

    /** Loads url when it is neither null nor empty. */
    public AgentWeb go(String url) {
        if (url != null && !url.isEmpty()) {
            agentWeb.getUrlLoader().loadUrl(url);
        }
        return agentWeb;
    }
}
