#!/usr/bin/env bash
# Starts a stand-in host with the plug-in, in run/<name>:
#   ./run.sh proxy                  the BungeeCord stand-in (stubs/bungee) with the proxy plug-in
#   ./run.sh server i01 islands     a Bukkit stand-in (stubs/bukkit) running an islands server
#   ./run.sh server spawn spawn     the same as a spawn server
# Set SKIP_BUILD=1 to reuse the last build. Type into the console on standard input.
set -euo pipefail
cd "$(dirname "$0")"
kind=${1:?proxy or server}
name=${2:-proxy}
type=${3:-islands}
[ -n "${SKIP_BUILD:-}" ] || mvn -q -B install -DskipTests
mysql -uroot -e "CREATE DATABASE IF NOT EXISTS skyblock"
mysql -uroot skyblock < src/main/resources/schema.sql
mysql -uroot skyblock < run-config/setup.sql
dir=run/$name
mkdir -p "$dir/plugins/DorvezaSkyblock"
cp plugin/target/DorvezaSkyblock-1.0.jar "$dir/plugins/"
if [ "$kind" = proxy ]; then
  module=stubs/bungee; main=net.md_5.bungee.BungeeCord
  cp -n run-config/proxy/config.yml src/main/resources/rewards.yml "$dir/plugins/DorvezaSkyblock/"
else
  module=stubs/bukkit; main=org.bukkit.craftbukkit.Main
  cp -rn stubs/bukkit/run/. "$dir/"
  [ -f "$dir/plugins/DorvezaSkyblock/config.yml" ] || printf 'name: %s\ntype: %s\n' "$name" "$type" > "$dir/plugins/DorvezaSkyblock/config.yml"
fi
cd "$dir"
exec java -cp "../../$module/target/classes:$(cat ../../$module/target/classpath.txt)" $main
