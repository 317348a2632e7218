/*
 * Supplies fixed sample data for the featured games flow: a home page and a rail of tournaments,
 * each kept as a raw JSON constant and turned into model objects by parseHome or
 * parseHomeTournaments only when first read. The two JSON sources line up, because every tagIds
 * entry in the tournaments also appears among the Skill Level tags that the home page offers as
 * filters.
 */
package com.vellazo.featured_games_flow.data.forge

import com.vellazo.matchup.FeaturedGameItem

/**
 * Being an object, it holds each parsed value once per process and shares it with every caller.
 */
object MockFeaturedPageData {

    /**
     * The by lazy delegate puts off parsing until the first read, and its default synchronized
     * mode stops concurrent first reads from parsing twice. If parseHome throws, nothing is
     * cached, so the next read parses again.
     */
    val homePage: MappedHomePage by lazy {
        parseHome(HOME_JSON)
    }

    /**
     * Only the items of the parsed page are kept, so any pagination the parser returns is dropped.
     * The JSON is a bare array, and the same lazy rules as homePage apply.
     */
    val railItems: List<FeaturedGameItem> by lazy {
        parseHomeTournaments(TOURNAMENTS_JSON).items
    }

    /**
     * A triple-quoted raw string, so the JSON needs no escaping, though it must avoid $ templates.
     * Both entries are free pool tournaments for one game. Their rewards of 10.00 + 5.00 + 1.00
     * add up to the 16.00 poolTotalNetAmount, and they differ only in id, title, participantsCount
     * (10 vs 9) and skill tag.
     */
    const val TOURNAMENTS_JSON = """
[
  {
    "id": "9fd8ee68-f726-412d-8557-d6a1bf8d4242",
    "title": "Sam's BY METADTA 1",
    "status": "CONFIRMED",
    "format": "POOL_TOURNAMENT",
    "type": "POOL_TOURNAMENT_CASH_FIXED_REWARD",
    "visibility": "PUBLIC",
    "isUserPresent": false,
    "canJoinTournament": true,
    "buyIn": "0.00",
    "imageUrl": null,
    "gameId": "AIR-HOCKEY",
    "maxParticipants": 100,
    "participantsCount": 10,
    "startsAt": "2026-05-01T00:00:00Z",
    "expiresAt": "2026-07-05T00:00:00Z",
    "poolTotalNetAmount": "16.00",
    "tagIds": ["tag-junior"],
    "game": {
      "gameId": "AIR-HOCKEY",
      "name": "Air Hockey",
      "imageBgUrl": "https://uploads.example/upload/irl_logos/air-hockey.png",
      "minigameEnabled": false
    },
    "rewards": [
      { "position": 1, "netAmount": "10.00", "totalAmount": "10.00", "feeAmount": "0.00" },
      { "position": 2, "netAmount": "5.00", "totalAmount": "5.00", "feeAmount": "0.00" },
      { "position": 3, "netAmount": "1.00", "totalAmount": "1.00", "feeAmount": "0.00" }
    ],
    "userLeaderboard": []
  },
  {
    "id": "fcc326dc-5642-4d89-b02b-fa5a1d1d01ca",
    "title": "Sam's BY METADTA 2",
    "status": "CONFIRMED",
    "format": "POOL_TOURNAMENT",
    "type": "POOL_TOURNAMENT_CASH_FIXED_REWARD",
    "visibility": "PUBLIC",
    "isUserPresent": false,
    "canJoinTournament": true,
    "buyIn": "0.00",
    "imageUrl": null,
    "gameId": "AIR-HOCKEY",
    "maxParticipants": 100,
    "participantsCount": 9,
    "startsAt": "2026-05-01T00:00:00Z",
    "expiresAt": "2026-07-05T00:00:00Z",
    "poolTotalNetAmount": "16.00",
    "tagIds": ["tag-adult"],
    "game": {
      "gameId": "AIR-HOCKEY",
      "name": "Air Hockey",
      "imageBgUrl": "https://uploads.example/upload/irl_logos/air-hockey.png",
      "minigameEnabled": false
    },
    "rewards": [
      { "position": 1, "netAmount": "10.00", "totalAmount": "10.00", "feeAmount": "0.00" },
      { "position": 2, "netAmount": "5.00", "totalAmount": "5.00", "feeAmount": "0.00" },
      { "position": 3, "netAmount": "1.00", "totalAmount": "1.00", "feeAmount": "0.00" }
    ],
    "userLeaderboard": []
  }
]
"""

    /**
     * There are two groups, with sortOrder 2 and 3, and each holds one DEFAULT item tied to a game
     * rather than a tournament. Its tournamentId and tournament are null. The Skill Level filter's
     * tag-pro matches neither sample tournament.
     */
    const val HOME_JSON = """
{
  "groups": [
    {
      "groupId": "3b10827d-f0a2-4d11-86a2-eb1088e1d138",
      "title": "Win More Tickets",
      "description": "Win More Tickets",
      "sortOrder": 2,
      "items": [
        {
          "type": "DEFAULT",
          "itemOrder": 0,
          "canJoinTournament": null,
          "isUserPresent": false,
          "tenantId": "SAMPLE",
          "gameId": "AIR-HOCKEY",
          "tournamentId": null,
          "tournament": null,
          "reminderCards": [],
          "game": {
            "gameId": "AIR-HOCKEY",
            "name": "Air Hockey",
            "description": "This is a game of Air Hockey",
            "iconUrl": "https://uploads.example/upload/irl_logos/air-hockey-icon.png",
            "imageUrl": "",
            "imageBgUrl": "https://uploads.example/upload/irl_logos/air-hockey.png",
            "minigameEnabled": false,
            "howToWin": {
              "id": "HIGHEST_SCORE",
              "name": "Highest Score",
              "description": "Player who scores the most points when the game ends is the winner."
            }
          }
        }
      ]
    },
    {
      "groupId": "417ebebd-dd01-447b-aeb4-e6d22a8e7d2d",
      "title": "Autocomplete",
      "description": "Autocomplete",
      "sortOrder": 3,
      "items": [
        {
          "type": "DEFAULT",
          "itemOrder": 0,
          "canJoinTournament": null,
          "isUserPresent": false,
          "tenantId": "SAMPLE",
          "gameId": "GOLF",
          "tournamentId": null,
          "tournament": null,
          "reminderCards": [],
          "game": {
            "gameId": "GOLF",
            "name": "Golf",
            "description": "",
            "iconUrl": "",
            "imageUrl": "",
            "imageBgUrl": "https://site.example/img/assets/5i_GamesHero.png",
            "minigameEnabled": false,
            "howToWin": {
              "id": "LOWEST_SCORE",
              "name": "Lowest Score",
              "description": "Player who scores the least points when the game ends is the winner."
            }
          }
        }
      ]
    }
  ],
  "availableFilters": {
    "games": [
      { "gameId": "AIR-HOCKEY", "name": "Air Hockey" },
      { "gameId": "GOLF", "name": "Golf" }
    ],
    "tagGroups": [
      {
        "label": "Skill Level",
        "fieldType": "SINGLE_SELECT",
        "tags": [
          { "id": "tag-junior", "value": "Junior" },
          { "id": "tag-adult", "value": "Adult" },
          { "id": "tag-pro", "value": "Pro" }
        ]
      }
    ]
  }
}
"""
}
