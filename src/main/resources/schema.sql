-- Tables the plug-in reads and writes (MySQL/MariaDB), prefix dorveza_skyblock.
CREATE TABLE IF NOT EXISTS dorveza_skyblock_islands (
    id INT AUTO_INCREMENT PRIMARY KEY,
    num INT NOT NULL,
    server VARCHAR(64),
    ownerUuid VARCHAR(36),
    radius INT NOT NULL,
    level BIGINT NOT NULL DEFAULT 0,
    removed BOOLEAN NOT NULL DEFAULT FALSE,
    homeX DOUBLE, homeY DOUBLE, homeZ DOUBLE, homeYaw FLOAT, homePitch FLOAT,
    warpX DOUBLE, warpY DOUBLE, warpZ DOUBLE, warpYaw FLOAT, warpPitch FLOAT,
    locked BOOLEAN NOT NULL DEFAULT FALSE,
    hasNether BOOLEAN NOT NULL DEFAULT FALSE,
    hasEnd BOOLEAN NOT NULL DEFAULT FALSE
);
CREATE TABLE IF NOT EXISTS dorveza_skyblock_teams (
    uuid VARCHAR(36) NOT NULL,
    islandId INT NOT NULL,
    expiry BIGINT NULL,
    PRIMARY KEY (uuid, islandId)
);
CREATE TABLE IF NOT EXISTS dorveza_skyblock_island_bans (
    id INT AUTO_INCREMENT PRIMARY KEY,
    islandId INT NOT NULL,
    bannedUuid VARCHAR(36) NOT NULL,
    UNIQUE KEY (islandId, bannedUuid)
);
CREATE TABLE IF NOT EXISTS dorveza_skyblock_island_settings (
    islandId INT NOT NULL,
    setting VARCHAR(64) NOT NULL,
    value BOOLEAN NOT NULL,
    PRIMARY KEY (islandId, setting)
);
CREATE TABLE IF NOT EXISTS dorveza_skyblock_players (
    uuid VARCHAR(36) PRIMARY KEY,
    lastPosServer VARCHAR(64), lastPosWorld VARCHAR(64),
    lastPosX DOUBLE, lastPosY DOUBLE, lastPosZ DOUBLE, lastPosYaw FLOAT, lastPosPitch FLOAT,
    lastBase64Inventory MEDIUMTEXT, lastBase64EChest MEDIUMTEXT,
    balance DOUBLE NOT NULL DEFAULT 0,
    health DOUBLE, hunger DOUBLE, xp DOUBLE,
    resets INT NOT NULL DEFAULT 0,
    tptoggled BOOLEAN NOT NULL DEFAULT FALSE,
    islandChat BOOLEAN NOT NULL DEFAULT FALSE,
    islandChatSpy BOOLEAN NOT NULL DEFAULT FALSE,
    isFlyEnabled BOOLEAN NOT NULL DEFAULT FALSE,
    isFlying BOOLEAN NOT NULL DEFAULT FALSE,
    gameMode VARCHAR(16) NOT NULL DEFAULT 'SURVIVAL'
);
CREATE TABLE IF NOT EXISTS dorveza_skyblock_servers (
    name VARCHAR(64) PRIMARY KEY,
    type VARCHAR(16) NOT NULL,
    hostname VARCHAR(255) NOT NULL,
    port INT NOT NULL,
    safePosWorld VARCHAR(64), safePosX DOUBLE, safePosY DOUBLE, safePosZ DOUBLE,
    safePosYaw FLOAT, safePosPitch FLOAT
);
CREATE TABLE IF NOT EXISTS dorveza_skyblock_block_values (
    material VARCHAR(64) PRIMARY KEY,
    value DOUBLE NOT NULL
);
CREATE TABLE IF NOT EXISTS dorveza_skyblock_itemrain_purchases (
    id INT AUTO_INCREMENT PRIMARY KEY,
    uuid VARCHAR(36) NOT NULL,
    upgradename VARCHAR(64) NOT NULL,
    restartonjoin BOOLEAN NOT NULL DEFAULT FALSE,
    instance VARCHAR(64),
    season VARCHAR(32)
);
CREATE TABLE IF NOT EXISTS dorveza_players (
    UUID VARCHAR(36) PRIMARY KEY,
    PlayerName VARCHAR(16) NOT NULL
);
CREATE TABLE IF NOT EXISTS dorveza_localization (
    ID INT AUTO_INCREMENT PRIMARY KEY,
    Identifier VARCHAR(128) NOT NULL,
    Lang VARCHAR(16),
    Scope VARCHAR(64),
    Message TEXT,
    DefaultMessage TEXT
);
CREATE TABLE IF NOT EXISTS dorveza_skyblock_warps (
    name VARCHAR(64) PRIMARY KEY,
    server VARCHAR(64) NOT NULL,
    world VARCHAR(64) NOT NULL,
    x DOUBLE NOT NULL, y DOUBLE NOT NULL, z DOUBLE NOT NULL,
    yaw FLOAT NOT NULL, pitch FLOAT NOT NULL
);
