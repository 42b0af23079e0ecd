/*
 * Immutable value record for one server entry, with equality over id, name and the current flag.
 */
package app.ui;

import app.common.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ServerInfo {
    public final String serverId;
    public final String serverName;
    public final boolean current;

    public ServerInfo(String serverId, String serverName, boolean current) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.current = current;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServerInfo)) return false;
        ServerInfo other = (ServerInfo) o;
        if (!Intrinsics.areEqual(this.serverId, other.serverId)) return false;
        if (!Intrinsics.areEqual(this.serverName, other.serverName)) return false;
        return this.current == other.current;
    }

    @Override
    public final int hashCode() {
        // Follows the equals fields: the id hash times 31 is combined with serverName through
        // HashUtils.combine, then the current flag adds 1231 or 1237, the values Boolean.hashCode uses.
        return HashUtils.combine(serverId.hashCode() * 31, 31, serverName) + (current ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Server(id=" + this.serverId + ", name=" + this.serverName + ", current=" + this.current + ")";
    }
}
