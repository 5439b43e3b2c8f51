package app.registry;

import miuix.appcompat.app.AiSearchSettings;

/**
 * The AI search settings service that {@link ServiceLocator#getService()} hands out: the AI
 * screens read their switches from {@link #getConfig()}.
 */
public interface ConfigProvider {

    AiSearchSettings getConfig();

}
