-- The network's setup data: its servers (an islands server and a spawn server on this machine) and block values.
INSERT INTO dorveza_skyblock_servers (name, type, hostname, port, safePosWorld, safePosX, safePosY, safePosZ, safePosYaw, safePosPitch)
VALUES ('i01', 'ISLANDS', '127.0.0.1', 25566, 'world', 0.5, 100, 0.5, 0, 0),
       ('spawn', 'SPAWN', '127.0.0.1', 25567, 'world', 0.5, 100, 0.5, 0, 0)
ON DUPLICATE KEY UPDATE type = VALUES(type), hostname = VALUES(hostname), port = VALUES(port);
INSERT INTO dorveza_skyblock_block_values (material, value)
VALUES ('GRASS', 100), ('DIRT', 100), ('LOG', 200), ('LEAVES', 100), ('CHEST', 500), ('IRON_BLOCK', 5000), ('DIAMOND_BLOCK', 50000)
ON DUPLICATE KEY UPDATE value = VALUES(value);
