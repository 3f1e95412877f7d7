// Stand-in for RongCloud IMKit (io.rong.imkit.DefaultExtensionModule): the kit's own module; apps
// subclass it to give their own "+" plugins. The stand-in kit has no plugins of its own.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>();
    }
}
